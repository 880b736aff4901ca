/*
 * Wraps the JSON detail object as a nullable, mutable TaskDetailEntity.
 */
package co.garriren.city.transportation.data.entity.tripdetail

import com.google.gson.annotations.SerializedName

data class DataTaskDetailEntity(
        @SerializedName("detail")
        var detail: TaskDetailEntity?
)
