/*
 * Gson model pairing a commission number with a nested gifts object.
 */
package co.garriren.city.transportation.data.entity.task

import com.google.gson.annotations.SerializedName

data class Factor(
    @SerializedName("commission")
    val commission: Double?,
    @SerializedName("gifts")
    val gifts: GiftEntity?
)
