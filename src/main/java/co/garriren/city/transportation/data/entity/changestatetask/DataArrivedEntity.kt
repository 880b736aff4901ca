/*
 * Holds the TaskTripEntity read from the "task" key of an arrived response's data object.
 */
package co.garriren.city.transportation.data.entity.changestatetask

import co.garriren.city.transportation.data.entity.task.TaskTripEntity

import com.google.gson.annotations.SerializedName

data class DataArrivedEntity(
        @SerializedName("task")
        val task: TaskTripEntity?
)
