/*
 * Accepts a trip through TripRepository as a suspending use case: Params carries the trip id and a
 * latitude/longitude pair, and execute forwards them unchanged to acceptTrip and returns its
 * Accept result.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.TripRepository
import co.garriren.city.transportation.domain.model.Accept

class AcceptTripUseCase(private val tripRepository: TripRepository)
    : SuspendUseCase<Accept, AcceptTripUseCase.Params>() {

    override suspend fun execute(params: Params): Accept {
        return tripRepository.acceptTrip(params.tripId, params.latitude, params.longitude)
    }

    /**
     * The constructor is private, so create is the only way to build these.
     */
    class Params private constructor(val tripId: Int, val latitude: Double, val longitude: Double) {
        companion object {
            fun create(tripId: Int, latitude: Double, longitude: Double): Params {
                return Params(tripId, latitude, longitude)
            }
        }
    }
}
