/*
 * Holds one position point: lat, lng, radius and taskId, all nullable, and only timestamp can be
 * reassigned.
 */
package co.garriren.city.transportation.data.entity

data class SetPositionPointsEntity(
        var timestamp: Long?,
        val lat: Double?,
        val lng: Double?,
        val radius: Float?,
        val taskId: Int?)
