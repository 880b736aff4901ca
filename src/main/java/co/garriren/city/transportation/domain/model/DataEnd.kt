/*
 * Wraps one nullable TaskTrip whose reference can be reassigned after construction.
 */
package co.garriren.city.transportation.domain.model

data class DataEnd(
    var task: TaskTrip?
)
