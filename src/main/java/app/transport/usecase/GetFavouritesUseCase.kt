/*
 * Loads the saved favourites as a list of FavouriteEntity by awaiting
 * FavouriteRepository.observeFavourites; Params holds nothing, so create takes no arguments and
 * every call makes the same request.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.FavouriteRepository
import co.garriren.city.transportation.data.entity.favourites.FavouriteEntity

class GetFavouritesUseCase(
    private val favouriteRepository: FavouriteRepository
) :
    SuspendUseCase<List<FavouriteEntity>, GetFavouritesUseCase.Params>() {

    override suspend fun execute(params: Params): List<FavouriteEntity> {
        return favouriteRepository.observeFavourites()
    }

    class Params private constructor() {
        companion object {
            fun create(): Params {
                return Params()
            }
        }
    }
}
