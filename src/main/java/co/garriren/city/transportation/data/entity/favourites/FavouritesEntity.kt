/*
 * Reply wrapper whose data key Gson maps to DataFavouriteEntity; a missing key leaves it null.
 */
package co.garriren.city.transportation.data.entity.favourites

import co.garriren.city.transportation.data.entity.ResponseEntity
import com.google.gson.annotations.SerializedName

data class FavouritesEntity(@SerializedName("data") val data: DataFavouriteEntity?) : ResponseEntity()
