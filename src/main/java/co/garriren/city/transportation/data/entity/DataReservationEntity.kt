/*
 * Payload listing reserved tasks from "reserved_tasks"; the list is null, not empty, when the key
 * is absent.
 */
package co.garriren.city.transportation.data.entity

import co.garriren.city.transportation.data.entity.task.TaskTripEntity
import com.google.gson.annotations.SerializedName

data class DataReservationEntity(
    @SerializedName("reserved_tasks")
    val reservedTasks: List<TaskTripEntity>?
)
