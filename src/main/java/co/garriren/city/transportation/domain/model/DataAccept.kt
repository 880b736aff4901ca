/*
 * Wraps one nullable TaskTrip in a var, so the reference can be replaced after construction.
 */
package co.garriren.city.transportation.domain.model

data class DataAccept(
    var task: TaskTrip?
)
