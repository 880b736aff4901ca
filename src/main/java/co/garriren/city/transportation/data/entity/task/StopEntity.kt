/*
 * Gson model with price, an Int time and start_time kept as a raw string, all mutable.
 */
package co.garriren.city.transportation.data.entity.task

import com.google.gson.annotations.SerializedName

data class StopEntity(
    @SerializedName("price")
    var price: Double?,
    @SerializedName("time")
    var time: Int?,
    @SerializedName("start_time")
    var startTime: String?
)
