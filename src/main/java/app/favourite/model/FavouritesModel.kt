/*
 * Response carrying a list of favourites, a single favourite, or both.
 */
package app.favourite.model

import app.model.BaseResponse

data class FavouritesModel(
    val favourites: List<FavouriteModel>?,
    val favourite: FavouriteModel?,
) : BaseResponse()
