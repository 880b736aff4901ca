/*
 * Payload of the active-task response, giving whether a task exists, its id, its status code and
 * its pin.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class DataActiveTaskEntity(
    @SerializedName("has_task")
    val hasTask: Boolean?,
    @SerializedName("task_id")
    val taskId: Int?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("pin")
    val pin: String?
)
