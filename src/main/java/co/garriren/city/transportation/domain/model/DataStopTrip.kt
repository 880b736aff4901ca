/*
 * Wraps one nullable TaskTrip in a read-only property named taskTrip.
 */
package co.garriren.city.transportation.domain.model

data class DataStopTrip(
    val taskTrip: TaskTrip?,
)
