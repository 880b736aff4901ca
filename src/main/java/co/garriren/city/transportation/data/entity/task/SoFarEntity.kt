/*
 * Gson model for the so_far object, whose price is a Float, unlike the Double prices in the
 * sibling models.
 */
package co.garriren.city.transportation.data.entity.task

import com.google.gson.annotations.SerializedName

data class SoFarEntity(
    @SerializedName("price")
    val price: Float?,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("route")
    val route: String?,
    @SerializedName("address")
    val address: String?
)
