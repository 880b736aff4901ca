/*
 * Holds one favourite place with nullable id, title, coordinates, image and address.
 */
package app.favourite.model

data class FavouriteModel(
    var id: Int?,
    var title: String?,
    var lat: Double?,
    var lng: Double?,
    var image: String?,
    var address: String?
)
