/*
 * Syncs favourites between a cloud source, taken from the holder on each call, and a local store:
 * reads use the local store, while refreshes and writes go to the cloud first and then update the
 * local copy.
 */
package app.repository2

import app.di.providers2.CloudFavouriteDataSourceHolder
import favourites.FavouritesStore
import favourites.mapper.toFavourites
import repository2.FavouriteRepository
import co.garriren.city.transportation.data.entity.favourites.FavouriteEntity
import co.garriren.city.transportation.domain.model.Favourite
import co.garriren.city.transportation.domain.model.Favourites

class FavouriteRepositoryImpl(
    private val favouriteDataSourceFactory: CloudFavouriteDataSourceHolder,
    private val localFavoriteDataSource: FavouritesStore
): FavouriteRepository {

    /**
     * Reads only the local store; no network call is made.
     */
    override suspend fun observeFavourites(): List<FavouriteEntity> = localFavoriteDataSource.getFavourites()

    // Replaces the local cache with the list fetched from the cloud.
    override suspend fun getFavourites() = run {
        val favouritesCloudDTO = favouriteDataSourceFactory.cloudFavouriteDataSource.getFavourites()
        // Clearing runs after the fetch, so a failing fetch throws before the cache is wiped.
        localFavoriteDataSource.clearFavourites()
        // A null data or favourites list is still passed to the cache, and an empty list is returned.
        cacheFavourites(favouritesCloudDTO.data?.favourites)
        return@run favouritesCloudDTO.data?.favourites.orEmpty()
    }

    override suspend fun addFavourite(favourite: Favourite): Favourites = run {
        // Deletes the matching local entry, then fetches the favourite from the cloud by id; a
        // null id throws at !!.
        localFavoriteDataSource.deleteFavourite(
            favourite.run { FavouriteEntity(this.id, title, lat, lng, image, address) }
        )

        return@run favouriteDataSourceFactory.cloudFavouriteDataSource
            .getFavourite(favourite.id!!)
            .toFavourites()
    }

    override suspend fun createFavourite(
        id: Int,
        title: String,
        lat: Double,
        lng: Double,
        image: String?
    ): Favourites = run {
        // Sends an update request with the given id; the returned favourite is cached only when
        // the response holds one.
        val updateResponse = favouriteDataSourceFactory.cloudFavouriteDataSource
            .updateFavourite(id, title, lat, lng, image)

        updateResponse.data?.favourite?.run(localFavoriteDataSource::insertFavourite)
        return@run updateResponse.toFavourites()
    }

    override suspend fun updateFavourite(
        title: String,
        lat: Double,
        lng: Double,
        image: String?
    ): Favourites = run {
        // Sends a create request; the new favourite reaches the local store only when the response
        // carries it.
        val createFavouriteResponse = favouriteDataSourceFactory.cloudFavouriteDataSource
            .createFavourite(title, lat, lng, image)

        createFavouriteResponse.data?.favourite?.run(localFavoriteDataSource::insertFavourite)
        return@run createFavouriteResponse.toFavourites()
    }

    fun cacheFavourites(favourites: List<FavouriteEntity>?) {
        localFavoriteDataSource.insertFavourites(favourites)
    }

}
