/*
 * Maps a FavouriteEntity to a Favourite by copying id, title, lat, lng, image and address, in that
 * positional order.
 */
package favourites.mapper

import co.garriren.city.transportation.data.entity.favourites.FavouriteEntity
import co.garriren.city.transportation.domain.model.Favourite

fun FavouriteEntity.toFavourite(): Favourite {
    return Favourite(
        this.id,
        this.title,
        this.lat,
        this.lng,
        this.image,
        this.address
    )
}
