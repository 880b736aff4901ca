/*
 * Reschedules the favourites load, then publishes each entity mapped through toFavourite and then
 * toFavouriteModel.
 */
package client.home.viewmodel2

import favourites.mapper.toFavourite
import app.transport.mapper2.toFavouriteModel
import co.garriren.city.transportation.data.entity.favourites.FavouriteEntity

fun getFavouritesSuccess(viewModel: HomeViewModel, favourites: List<FavouriteEntity>?) {
    viewModel.scheduleFavouritesLoad()
    // A null list publishes null rather than an empty list.
    viewModel.favourites.value = favourites?.map {
        it.toFavourite().toFavouriteModel()
    }
}
