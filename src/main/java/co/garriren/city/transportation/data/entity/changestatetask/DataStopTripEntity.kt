/*
 * Maps the JSON "task" key onto the property taskTrip, so the Kotlin name differs from the key.
 */
package co.garriren.city.transportation.data.entity.changestatetask

import co.garriren.city.transportation.data.entity.task.TaskTripEntity

import com.google.gson.annotations.SerializedName

data class DataStopTripEntity(
        @SerializedName("task")
        var taskTrip: TaskTripEntity?
)
