/*
 * Holds a task flag, id, status and pin, each read-only and possibly null.
 */
package co.garriren.city.transportation.domain.model

data class DataActiveTask(
    val hasTask: Boolean?,
    val taskId: Int?,
    val status: Int?,
    val pin: String?
)
