/*
 * Declares suspend calls to add, list, create and update favourites. The two reads return
 * FavouriteEntity rows, while the three writes return a Favourites model.
 */
package repository2

import co.garriren.city.transportation.data.entity.favourites.FavouriteEntity
import co.garriren.city.transportation.domain.model.Favourite
import co.garriren.city.transportation.domain.model.Favourites

interface FavouriteRepository {
    suspend fun addFavourite(
        favorite: Favourite
    ): Favourites

    suspend fun getFavourites(): List<FavouriteEntity>

    suspend fun observeFavourites(): List<FavouriteEntity>

    suspend fun createFavourite(
        accuracy: Int,
        method: String,
        lat: Double,
        lng: Double,
        note: String?
    ): Favourites

    /**
     * Takes the same parameters as createFavourite except the accuracy Int, and note may be null
     * in both.
     */
    suspend fun updateFavourite(
        method: String,
        lat: Double,
        lng: Double,
        note: String?
    ): Favourites
}
