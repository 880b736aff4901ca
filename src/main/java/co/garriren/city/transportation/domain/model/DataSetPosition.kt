/*
 * Holds one TaskTrip in a var, so it can be swapped or set to null later.
 */
package co.garriren.city.transportation.domain.model

data class DataSetPosition(
    var task: TaskTrip?
)
