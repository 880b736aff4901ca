/*
 * Holds the "task" TaskTripEntity of an end response; as a plain class, its equality is by
 * identity.
 */
package co.garriren.city.transportation.data.entity.changestatetask

import co.garriren.city.transportation.data.entity.task.TaskTripEntity

import com.google.gson.annotations.SerializedName

class DataEndEntity(
        @SerializedName("task")
        var task: TaskTripEntity?
)
