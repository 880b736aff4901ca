/*
 * Wraps one nullable TaskTrip in a var, with the same shape as DataAccept and DataEnd.
 */
package co.garriren.city.transportation.domain.model

data class DataArrive(
    var task: TaskTrip?
)
