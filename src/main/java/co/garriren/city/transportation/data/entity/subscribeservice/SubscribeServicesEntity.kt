/*
 * Gson model for each element of subscribed_services, holding an id, a title, an icon string and a
 * types array mapped to serviceType. It is a plain class rather than a data class, so equality is
 * by reference.
 */
package co.garriren.city.transportation.data.entity.subscribeservice

import co.garriren.city.transportation.data.entity.servicetype.ServiceTypeEntity

import com.google.gson.annotations.SerializedName

class SubscribeServicesEntity(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("types")
    val serviceType: List<ServiceTypeEntity>?
)
