/*
 * Extension functions turn favourites entities into domain models. Each list item and the single
 * favourite go through toFavourite, and toFavourites wraps the data and copies the status fields
 * onto the resulting Favourites.
 */
package favourites.mapper

import app.mapper2.JsonConverter
import co.garriren.city.transportation.data.entity.favourites.DataFavouriteEntity
import co.garriren.city.transportation.data.entity.favourites.FavouritesEntity
import co.garriren.city.transportation.domain.model.DataFavourites
import co.garriren.city.transportation.domain.model.Favourites

fun DataFavouriteEntity.toDataFavourites(): DataFavourites {
    return DataFavourites(
        favourites?.map { it.toFavourite() },
        favourite?.toFavourite()
    )
}

fun FavouritesEntity.toFavourites(): Favourites {
    // When an error body is present, it is parsed as the response to map
    val body = errorBody
    // If an error body is present, the parsed entity supplies every field below, errorBody
    // included, so the data and status come from the error JSON.
    val entity = if (body != null) JsonConverter.fromJson(body, FavouritesEntity::class.java) else this
    return Favourites(entity.data?.toDataFavourites()).apply {
        error = entity.error
        code = entity.code
        message = entity.message
        errorBody = entity.errorBody
        showMessage = entity.showMessage
    }
}
