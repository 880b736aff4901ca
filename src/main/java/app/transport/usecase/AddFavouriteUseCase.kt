/*
 * Adds a favourite place: execute hands the five Params values, in order, to
 * FavouriteRepository.createFavourite and returns the Favourites it gives back. Params objects
 * come only from the companion's create, because the constructor is private.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.Favourites
import repository2.FavouriteRepository

class AddFavouriteUseCase(private val favouriteRepository: FavouriteRepository) :
        SuspendUseCase<Favourites, AddFavouriteUseCase.Params>() {

    override suspend fun execute(inputs: Params): Favourites =
            favouriteRepository.createFavourite(
                    inputs.favouriteId,
                    inputs.title,
                    inputs.latitude,
                    inputs.longitude,
                    inputs.address)


    /**
     * The address may be null and is passed on unchanged, and create does no range check on
     * latitude or longitude.
     */
    class Params private constructor(val favouriteId: Int,
                 val title: String,
                 val latitude: Double,
                 val longitude: Double,
                 val address: String?) {
        companion object {
            fun create(favouriteId: Int,
                       title: String,
                       latitude: Double,
                       longitude: Double,
                       address: String?) = Params(favouriteId, title, latitude, longitude, address)
        }
    }
}
