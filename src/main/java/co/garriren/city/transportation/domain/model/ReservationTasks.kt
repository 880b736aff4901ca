/*
 * Wraps nullable task data and inherits Response's error and message fields.
 */
package co.garriren.city.transportation.domain.model

data class ReservationTasks(val data: DataReservationTasks?) : Response()
