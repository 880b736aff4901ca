/*
 * Bundles a type code with an optional request, trip task, gryng value and notification.
 */
package co.garriren.city.transportation.domain.model

data class PushMessage(
    var type: Int?,
    var request: Request?,
    var task: TaskTrip?,
    var gryng: Int?,
    val notification: Notification?
)
