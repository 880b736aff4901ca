/*
 * Holds a driver's id, distance, position and service types, each nullable and mutable.
 */
package co.garriren.city.transportation.domain.model

data class Driver(
    var id: Int?,
    var distance: Double?,
    var location: Position?,
    var serviceTypes: List<ServiceType>?
)
