/*
 * Turns favourite operations into suspend calls on TransportApi. Each method passes its values
 * straight to one API call and returns that call's result. Exceptions from the API reach the
 * caller unhandled.
 */
package app.di.providers2

import app.remote2.TransportApi
import co.garriren.city.transportation.data.entity.favourites.FavouritesEntity
import javax.inject.Inject

class CloudFavouriteDataSource @Inject constructor(
    private val apiWebService: TransportApi
) {

    suspend fun createFavourite(
        name: String?,
        lat: Double,
        lng: Double,
        address: String?
    ): FavouritesEntity  = apiWebService.storeFavourite(name, lat, lng, address)

    suspend fun getFavourite(id: Int): FavouritesEntity = apiWebService.deleteFavourite(id)

    /**
     * The return type is inferred from TransportApi.getFavourites.
     */
    suspend fun getFavourites() = apiWebService.getFavourites()

    suspend fun updateFavourite(
        id: Int,
        name: String?,
        lat: Double,
        lng: Double,
        address: String?
    ): FavouritesEntity =
        apiWebService.updateFavourite(
            id = id,
            title = name,
            lat = lat,
            lng = lng,
            image = address
        )

}
