/*
 * Declares synchronous storage of the current trip and its Point values. getCurrentTrip may return
 * null, and findNearestPointIndex maps a latitude and longitude to an Int index.
 */
package repository2

import co.garriren.city.transportation.domain.model.CurrentTripInfo
import co.garriren.city.transportation.domain.model.Point

interface TripStore {
    fun saveCurrentTrip(
        trip: CurrentTripInfo
    )

    fun getCurrentTrip(): CurrentTripInfo?

    fun clearTrip()

    fun setTripServerId(
        id: Long?
    )

    fun setTripId(
        id: String
    )

    fun addPoint(
        point: Point
    )

    fun getPoints(
        id: Int
    ): List<Point>

    fun findNearestPointIndex(
        lat: Double,
        lng: Double
    ): Int
}
