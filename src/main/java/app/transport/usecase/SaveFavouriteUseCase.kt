/*
 * Adds one Favourite through FavouriteRepository.addFavourite and returns the resulting
 * Favourites, suspending until the repository finishes.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.FavouriteRepository
import co.garriren.city.transportation.domain.model.Favourite
import co.garriren.city.transportation.domain.model.Favourites

class SaveFavouriteUseCase(private val favouriteRepository: FavouriteRepository) :
    SuspendUseCase<Favourites, SaveFavouriteUseCase.Params>() {
    override suspend fun execute(params: Params): Favourites =
        favouriteRepository.addFavourite(params.favourite)

    class Params private constructor(val favourite: Favourite) {
        companion object {
            /**
             * The favorite argument is stored as the favourite field; the two spellings differ
             * only in the parameter name.
             */
            fun create(favorite: Favourite) = Params(favorite)
        }
    }
}
