package co.garriren.city.transportation.data.entity.servicedetail

import co.garriren.city.transportation.data.entity.servicetype.ServiceTypeEntity
import com.google.gson.annotations.SerializedName

/** A service with the types it offers at a place (client/services/detail). */
data class DetailEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("pin") val pin: String?,
    @SerializedName("service_types") val serviceTypes: List<ServiceTypeEntity>?
)
