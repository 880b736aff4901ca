/*
 * Gson payload that bundles a request, its task and the attempt info; request is the only var, so
 * it can be reassigned after parsing.
 */
package co.garriren.city.transportation.data.entity

import co.garriren.city.transportation.data.entity.task.TaskTripEntity
import com.google.gson.annotations.SerializedName

data class DataNewRequestEntity(
    @SerializedName("request")
    var request: RequestEntity?,

    @SerializedName("task")
    val task: TaskTripEntity?,

    @SerializedName("attempt")
    val attempt: AttemptEntity?
)
