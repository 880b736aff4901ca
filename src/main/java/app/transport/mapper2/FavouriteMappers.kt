/*
 * Maps domain favourites to the app's presentation models field by field, carrying the response's
 * error details across unchanged.
 */
package app.transport.mapper2

import app.favourite.model.FavouriteModel
import app.favourite.model.FavouritesModel
import co.garriren.city.transportation.domain.model.Favourite
import co.garriren.city.transportation.domain.model.Favourites

fun Favourite.toFavouriteModel(): FavouriteModel {
    return FavouriteModel(
        id = this.id,
        lat = this.lat,
        lng = this.lng,
        title = this.title,
        image = this.image,
        address = this.address
    )
}

/**
 * Missing data gives a null list and a null single favourite. The error fields are assigned in
 * apply after construction rather than passed to the constructor.
 */
fun Favourites.toFavouritesModel(): FavouritesModel {
    val list = this.data?.favourites?.map { it.toFavouriteModel() }
    val favourite = this.data?.favourite?.toFavouriteModel()
    return FavouritesModel(favourites = list, favourite = favourite).apply {
        error = this@toFavouritesModel.error
        code = this@toFavouritesModel.code
        message = this@toFavouritesModel.message
        errorBody = this@toFavouritesModel.errorBody
        showMessage = this@toFavouritesModel.showMessage
    }
}
