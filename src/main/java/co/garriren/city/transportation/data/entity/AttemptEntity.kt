/*
 * Holds attempt details parsed by Gson, with every field nullable; the "duration_block_time" key
 * maps to blockTime.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class AttemptEntity(
    @SerializedName("count")
    val count: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("timestamps")
    val timestamps: Long?,
    @SerializedName("duration_block_time")
    val blockTime: Int?
)
