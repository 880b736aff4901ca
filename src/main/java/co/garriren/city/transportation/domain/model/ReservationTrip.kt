/*
 * Holds four nullable trip fields: a task id and three strings.
 */
package co.garriren.city.transportation.domain.model

data class ReservationTrip(
    var taskId: Int?,
    var time: String?,
    var origin: String?,
    var destination: String?,
)
