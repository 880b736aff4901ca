/*
 * Joins push messages, drivers and one TaskTrip; both lists are vars, while task is read-only.
 */
package co.garriren.city.transportation.domain.model

data class DataSendLocation(
    var pushMessages: List<PushMessage>?,
    var drivers: List<Driver>?,
    val task: TaskTrip?
)
