/*
 * Declares reading, adding, removing and clearing favourites, plus a call that receives a list of
 * favourites to display.
 */
package app.database2

import co.garriren.city.transportation.data.entity.favourites.FavouriteEntity

interface FavouritesView {
    fun getFavourites(): List<FavouriteEntity>
    fun addFavourite(favourite: FavouriteEntity)
    fun removeFavourite(favourite: FavouriteEntity)
    fun clearFavourites()
    fun showFavourites(favourites: List<FavouriteEntity>)
}
