package co.garriren.city.transportation.data.entity.favourites

import com.google.gson.annotations.SerializedName

/**
 * A favourite place, as the server sends it and as the favourites table keeps it (one row per
 * favourite, id as the key).
 */
data class FavouriteEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("lat") val lat: Double?,
    @SerializedName("lng") val lng: Double?,
    @SerializedName("image") val image: String?,
    @SerializedName("address") val address: String?
)
