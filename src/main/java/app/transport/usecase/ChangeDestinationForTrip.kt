/*
 * Forwards a trip id and destination coordinates to TripRepository.updateDestination and returns
 * the ChangeDestination it yields, suspending until the repository answers.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.ChangeDestination
import repository2.TripRepository

class ChangeDestinationForTrip(private val tripRepository: TripRepository) :
        SuspendUseCase<ChangeDestination, ChangeDestinationForTrip.Params>() {

    override suspend fun execute(inputs: Params): ChangeDestination =
            tripRepository.updateDestination(inputs.tripId, inputs.latitude, inputs.longitude)


    /**
     * Built only through create; latitude and longitude are plain doubles with no range check.
     */
    class Params private constructor(val tripId: Int, val latitude: Double, val longitude: Double) {
        companion object {
            fun create(tripId: Int, latitude: Double, longitude: Double) = Params(tripId, latitude, longitude)
        }
    }
}
