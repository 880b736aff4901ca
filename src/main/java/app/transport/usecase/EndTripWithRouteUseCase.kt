/*
 * Ends a trip by handing TripRepository.endTrip the trip id, the final position, a route id and a
 * list of route points, and returns the End it yields. Among these use cases, only this one and
 * SetPositionUseCase carry a Point list.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.End
import co.garriren.city.transportation.domain.model.Point
import repository2.TripRepository

class EndTripWithRouteUseCase(private val tripRepository: TripRepository) : SuspendUseCase<End, EndTripWithRouteUseCase.Params>() {
    override suspend fun execute(inputs: Params): End = tripRepository.endTrip(
            inputs.tripId,
            inputs.latitude,
            inputs.longitude,
            inputs.routeId,
            inputs.points)

    /**
     * The points list is kept as passed, and create does not copy it or check whether it is empty.
     */
    class Params private constructor(val tripId: Int,
                 val latitude: Double,
                 val longitude: Double,
                 val routeId: Int,
                 val points: List<Point>) {
        companion object {
            fun create(tripId: Int,
                       latitude: Double,
                       longitude: Double,
                       routeId: Int,
                       points: List<Point>): Params =
                    Params(tripId, latitude, longitude, routeId, points)
        }
    }
}
