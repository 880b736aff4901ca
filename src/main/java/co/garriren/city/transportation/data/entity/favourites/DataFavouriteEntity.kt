/*
 * Carries either a favourites list or a single favourite; whichever key the reply lacks stays
 * null.
 */
package co.garriren.city.transportation.data.entity.favourites

import com.google.gson.annotations.SerializedName

data class DataFavouriteEntity(
    @SerializedName("favourites") val favourites: List<FavouriteEntity>?,
    @SerializedName("favourite") val favourite: FavouriteEntity?
)
