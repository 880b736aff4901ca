/*
 * Requests a destination change with price for a trip. It forwards the trip id, a latitude and
 * longitude, and a destination map unchanged to TripRepository.changeDestinationWithPrice, and
 * returns that call's ChangeDestination.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.TripRepository
import co.garriren.city.transportation.domain.model.ChangeDestination

class ChangeDestinationRequestUseCase(private val tripRepository: TripRepository)
    : SuspendUseCase<ChangeDestination, ChangeDestinationRequestUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs) = tripRepository.changeDestinationWithPrice(
        inputs.tripId, inputs.latitude, inputs.longitude, inputs.destination)

    /**
     * Holds the four arguments; create only calls the constructor with them in the same order.
     */
    class Inputs(
        val tripId : Int,
        val latitude: Double,
        val longitude : Double,
        val destination: Map<String, Double>
    ) {
        companion object {
            fun create(tripId : Int,
                       latitude: Double,
                       longitude : Double,
                       destination: Map<String, Double>) =
                Inputs(tripId,latitude, longitude,destination)
        }
    }
}
