/*
 * Holds a titled place with coordinates, image and address, every field nullable and mutable.
 */
package co.garriren.city.transportation.domain.model

data class Favourite(
    var id: Int?,
    var title: String?,
    var lat: Double?,
    var lng: Double?,
    var image: String?,
    var address: String?
)
