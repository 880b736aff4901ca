/*
 * Groups a task id with time, origin and destination as plain strings.
 */
package co.garriren.city.transportation.data.entity

data class ReservationTripEntity(
        var taskId: Int?,
        var time: String?,
        var origin: String?,
        var destination: String?
)
