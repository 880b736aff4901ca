/*
 * Gson model combining price, currency, route and address with nested so_far, new_destination and
 * total objects. The snake_case JSON keys map to camelCase properties, and every field is
 * nullable, so keys missing from the JSON read as null.
 */
package co.garriren.city.transportation.data.entity.task

import co.garriren.city.transportation.data.entity.DestinationEntity
import co.garriren.city.transportation.data.entity.TotalEntity

import com.google.gson.annotations.SerializedName

data class DataEntity(
    @SerializedName("price")
    val price: Double?,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("route")
    val route: String?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("so_far")
    val soFar: SoFarEntity?,
    @SerializedName("new_destination")
    val newDestination: DestinationEntity?,
    @SerializedName("total")
    val total: TotalEntity?
)
