/*
 * Requests a new destination for a trip by forwarding the trip id, latitude and longitude from
 * Params to TripRepository.changeDestination and returning the ChangeDestination result.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.ChangeDestination
import repository2.TripRepository

class ChangeDestinationForRoute(private val tripRepository: TripRepository) :
        SuspendUseCase<ChangeDestination, ChangeDestinationForRoute.Params>() {

    /**
     * ChangeDestinationForTrip calls updateDestination instead, so the two use cases are not
     * interchangeable.
     */
    override suspend fun execute(inputs: Params): ChangeDestination =
            tripRepository.changeDestination(inputs.tripId, inputs.latitude, inputs.longitude)


    class Params private constructor(val tripId: Int,
                 val latitude: Double,
                 val longitude: Double) {
        companion object {
            fun create(tripId: Int, latitude: Double, longitude: Double) = Params(tripId, latitude, longitude)
        }
    }
}
