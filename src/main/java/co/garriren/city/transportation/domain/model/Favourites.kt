/*
 * Wraps a nullable DataFavourites payload as a Response subtype.
 */
package co.garriren.city.transportation.domain.model

data class Favourites(
    val data: DataFavourites?
): Response()
