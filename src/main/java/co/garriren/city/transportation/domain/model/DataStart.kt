/*
 * Wraps one nullable TaskTrip in a read-only property.
 */
package co.garriren.city.transportation.domain.model

data class DataStart(
    val task: TaskTrip?
)
