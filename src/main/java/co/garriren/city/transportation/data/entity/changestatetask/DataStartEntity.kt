/*
 * Holds the TaskTripEntity read from the "task" key of a start response's data object.
 */
package co.garriren.city.transportation.data.entity.changestatetask

import co.garriren.city.transportation.data.entity.task.TaskTripEntity

import com.google.gson.annotations.SerializedName

data class DataStartEntity(
        @SerializedName("task")
        val task: TaskTripEntity?
)
