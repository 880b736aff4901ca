/*
 * Creates a favourite place by calling FavouriteRepository.updateFavourite with a title,
 * coordinates and an optional address, suspending until the repository returns the Favourites
 * result.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.FavouriteRepository
import co.garriren.city.transportation.domain.model.Favourites

class CreateFavouriteUseCase(
    private val favouriteRepository: FavouriteRepository
) :
    SuspendUseCase<Favourites, CreateFavouriteUseCase.Params>() {

    override suspend fun execute(params: Params): Favourites {
        return favouriteRepository.updateFavourite(
            params.title, params.latitude, params.longitude, params.addr
        )
    }

    /**
     * addr may be null; it is passed through as is, with no default filled in here.
     */
    class Params private constructor(
        val title: String,
        val latitude: Double,
        val longitude: Double,
        val addr: String?
    ) {
        companion object {
            fun create(title: String, latitude: Double, longitude: Double, addr: String?) =
                Params(title, latitude, longitude, addr)
        }
    }
}
