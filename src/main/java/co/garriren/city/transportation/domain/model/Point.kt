/*
 * Records a timestamped location with latitude, longitude, radius and task id; only timestamp can
 * be reassigned.
 */
package co.garriren.city.transportation.domain.model

data class Point(
    var timestamp: Long?,
    val lat: Double?,
    val lng: Double?,
    val radius: Float?,
    val taskId: Int?
)
