/*
 * Declares callbacks for a favourite being added, removed or changed, for an empty state, and for
 * closing.
 */
package favorite.list

import app.favourite.model.FavouriteModel

interface FavoriteListView {

    fun onFavoriteAdded(favourite: FavouriteModel?)

    fun onFavoriteRemoved(favourite: FavouriteModel?)

    fun onEmpty()

    fun onFavoriteChanged(favourite: FavouriteModel?)

    fun dismiss3()

    fun close()
}
