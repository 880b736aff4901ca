/*
 * One task in a list; Gson maps snake_case keys, and destination_address lands in the property
 * named destination.
 */
package co.garriren.city.transportation.data.entity.taskslist

import com.google.gson.annotations.SerializedName

data class TaskEntity(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("created_at")
    var createdAt: Long?,
    @SerializedName("origin_address")
    var originAddress: String?,
    @SerializedName("destination_address")
    var destination: String?
)
