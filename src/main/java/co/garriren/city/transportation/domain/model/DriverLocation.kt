/*
 * Holds a latitude, longitude and bearing as nullable, mutable doubles.
 */
package co.garriren.city.transportation.domain.model

data class DriverLocation(
    var lat: Double?,
    var lng: Double?,
    var bearing: Double?
)
