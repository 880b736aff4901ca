package client.home.viewmodel2

import app.favourites.mapper.toFavourite
import app.transport.mapper2.toFavouriteModel
import co.garriren.city.transportation.data.entity.favourites.FavouriteEntity

fun getFavouritesSuccess(viewModel: HomeViewModel, favourites: List<FavouriteEntity>?) {
    viewModel.triggerScheduledReload()
    // A null list is published as null, not as an empty list.
    viewModel.favouritesLiveData.value = favourites?.map {
        it.toFavourite().toFavouriteModel()
    }
}
