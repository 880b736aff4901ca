package co.garriren.city.transportation.data.entity.servicetype

import com.google.gson.annotations.SerializedName

/** An extra a service type offers (with its price). */
data class OptionEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("price") val price: Double?
)
