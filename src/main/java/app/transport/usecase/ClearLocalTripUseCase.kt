/*
 * Synchronously writes the given trip id, which may be null, through the local trip store's
 * setTripServerId and returns nothing.
 */
package app.transport.usecase

import app.usecase.UseCase
import repository2.TripStore

class ClearLocalTripUseCase(
    val localRepository: TripStore
) : UseCase<Unit, ClearLocalTripUseCase.Inputs>() {
    override fun execute(inputs: Inputs) {
        localRepository.setTripServerId(inputs.tripId)
    }


    class Inputs(val tripId: Long?) {
        companion object {
            fun create(tripId: Long?): Inputs = Inputs(tripId)
        }
    }
}
