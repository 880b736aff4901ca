/*
 * Selects what a NotificationHelper does on construction. MESSAGE has no action.
 */
package app.notification2

enum class NotificationType {
	REQUEST,
	DUTY,
	MESSAGE,
	CLEAR_ALL,
	CLEAR_BY_ID,
}
