/*
 * The payload serialized by Gson into the tap intent's "data" extra.
 */
package app.notification2

data class NotificationModel(
	val serviceId: Int,
	val roleId: Int,
	val data: String?,
)
