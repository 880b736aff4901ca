/*
 * Gson model for the payload object, mapping its subscribed_services array to services; the list
 * is nullable, so it reads as null when the key is absent.
 */
package co.garriren.city.transportation.data.entity.subscribeservice

import com.google.gson.annotations.SerializedName

data class DataGetSubscribeServiceEntity(
    @SerializedName("subscribed_services")
    val services: List<SubscribeServicesEntity>?
)
