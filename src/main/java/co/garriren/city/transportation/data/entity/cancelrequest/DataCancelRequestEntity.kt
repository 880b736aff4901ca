/*
 * Carries the TaskTripEntity read from the "task" key of a cancel response's data object; it is
 * nullable and reassignable.
 */
package co.garriren.city.transportation.data.entity.cancelrequest

import co.garriren.city.transportation.data.entity.task.TaskTripEntity

import com.google.gson.annotations.SerializedName

data class DataCancelRequestEntity(
        @SerializedName("task")
        var task: TaskTripEntity?
)
