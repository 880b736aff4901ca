/*
 * Mutable record of a vehicle id, title and nested CarInfo, all nullable.
 */
package co.garriren.city.transportation.domain.model

data class Vehicle(
    var id: Int?,
    var title: String?,
    var carInfo: CarInfo?
)
