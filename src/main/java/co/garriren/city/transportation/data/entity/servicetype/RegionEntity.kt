package co.garriren.city.transportation.data.entity.servicetype

import com.google.gson.annotations.SerializedName

/** The area a service type serves: its polygon as [lat, lng] pairs. */
data class RegionEntity(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("bound") val bound: List<List<Double>>?
)
