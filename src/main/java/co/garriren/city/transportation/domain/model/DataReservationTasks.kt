/*
 * Carries a nullable, read-only list of reserved TaskTrip entries.
 */
package co.garriren.city.transportation.domain.model

data class DataReservationTasks(
    val reservedTasks: List<TaskTrip>?,
)
