/*
 * Holds a nullable list of Favourite and a nullable single Favourite, both read-only.
 */
package co.garriren.city.transportation.domain.model

data class DataFavourites(
    val favourites: List<Favourite>?,
    val favourite: Favourite?
)
