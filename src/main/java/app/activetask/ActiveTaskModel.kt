/*
 * Holds the nullable fields of an active task: a presence flag, an id, a status and a pin.
 */
package app.activetask

data class ActiveTaskModel(
    val hasTask: Boolean?,
    val taskId: Int?,
    val status: Int?,
    val pin: String?
)
