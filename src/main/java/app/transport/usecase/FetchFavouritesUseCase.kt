/*
 * Loads the stored favourites by calling FavouriteRepository.getFavourites and returns its
 * FavouriteEntity list; Params carries no data.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.data.entity.favourites.FavouriteEntity
import repository2.FavouriteRepository

class FetchFavouritesUseCase(private val favouriteRepository: FavouriteRepository) :
        SuspendUseCase<List<FavouriteEntity>, FetchFavouritesUseCase.Params>() {

    /**
     * The inputs argument is not read, because Params has no fields.
     */
    override suspend fun execute(inputs: Params): List<FavouriteEntity> =
            favouriteRepository.getFavourites()

    class Params private constructor() {
        companion object {
            fun create() = Params()
        }
    }
}
