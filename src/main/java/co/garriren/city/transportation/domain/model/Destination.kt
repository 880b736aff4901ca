/*
 * Holds one destination's nullable values: price, route, coordinates, address, step, timing and
 * currency.
 */
package co.garriren.city.transportation.domain.model

/**
 * Every field except currency is a var, so an instance can be changed after it is created.
 */
data class Destination(
    var id: Int?,
    var status: Int?,
    var price: Double?,
    var isFinal: Int?,
    var switched: Int?,
    var distance: Int?,
    var duration: Int?,
    var time: Int?,
    var route: String?,
    var lat: Double?,
    var lng: Double?,
    var address: String?,
    var step: Int?,
    var createdAt: Long?,
    val currency: String?,
)
