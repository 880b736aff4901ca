/*
 * Wraps one nullable TaskTrip in a var; Kotlin allows the trailing comma after it.
 */
package co.garriren.city.transportation.domain.model

data class DataCancelRequest(
    var task: TaskTrip?,
)
