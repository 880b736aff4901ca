/*
 * One service under a role, with an id, pin, title, icon and active task, all nullable.
 */
package api.model

data class TransportationService(
    val id: Int?,
    val pin: String?,
    val title: String?,
    val icon: String?,
    val activeTask: String?
)
