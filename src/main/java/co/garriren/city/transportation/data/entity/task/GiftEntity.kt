/*
 * Gson model for the gifts object, holding a single nullable accept number.
 */
package co.garriren.city.transportation.data.entity.task

import com.google.gson.annotations.SerializedName

data class GiftEntity(
    @SerializedName("accept")
    val accept: Double?
)
