/*
 * Holds the "task" object Gson reads from a set-position response's data block.
 */
package co.garriren.city.transportation.data.entity.setposition

import co.garriren.city.transportation.data.entity.task.TaskTripEntity
import com.google.gson.annotations.SerializedName

data class DataSetPositionEntity(
        @SerializedName("task")
        val task: TaskTripEntity?
)
