/*
 * Mutable holder of a TaskTrip, a ServantTrip and two nullable Int fields.
 */
package co.garriren.city.transportation.domain.model

data class Trip(
    var type: Int?,
    var task: TaskTrip?,
    var servant: ServantTrip?,
    var gryng: Int?
)
