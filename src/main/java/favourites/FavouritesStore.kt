/*
 * Wraps the database's secondDao so callers can read, insert, delete or clear FavouriteEntity
 * rows. Each method forwards exactly one DAO call, and getFavourites returns the DAO's list as
 * given.
 */
package favourites

import co.garriren.city.transportation.data.entity.favourites.FavouriteEntity
import co.garriren.city.transportation.data.local.db.TransportationDatabase

class FavouritesStore(val transportationDatabase: TransportationDatabase) {

    fun getFavourites(): List<FavouriteEntity> {
        return transportationDatabase.secondDao().getAll()
    }

    fun insertFavourite(favoriteTableEntity: FavouriteEntity) {
        transportationDatabase.secondDao().insert(favoriteTableEntity)
    }

    /**
     * The list may be null, and it is passed to insertAll as is, so the DAO decides what null
     * means.
     */
    fun insertFavourites(favoritesList: List<FavouriteEntity>?) {
        transportationDatabase.secondDao().insertAll(favoritesList)
    }

    fun deleteFavourite(favoriteEntity: FavouriteEntity) {
        transportationDatabase.secondDao().delete(favoriteEntity)
    }

    fun clearFavourites() {
        transportationDatabase.secondDao().deleteAll()
    }
}
