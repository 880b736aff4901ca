/*
 * Holds the step, min and max numbers that Gson reads for a trip's tips.
 */
package co.garriren.city.transportation.data.entity.task

import com.google.gson.annotations.SerializedName

data class TipEntity(
        @SerializedName("step") val step: Int?,
        @SerializedName("min") val min: Int?,
        @SerializedName("max") val max: Int?
)
