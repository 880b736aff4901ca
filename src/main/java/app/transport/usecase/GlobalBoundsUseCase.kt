/*
 * Fetches Global status for a start and end id pair through the trip repository's getGlobalStatus
 * in a suspending call and returns the result unchanged; both ids are non-null Ints.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.Global
import repository2.TripRepository

class GlobalBoundsUseCase(
    val tripRepository: TripRepository,
) : SuspendUseCase<Global, GlobalBoundsUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs): Global {
        return tripRepository.getGlobalStatus(inputs.startId, inputs.endId)
    }

    class Inputs(val startId: Int, val endId: Int) {
        companion object {
            fun create(startId: Int, endId: Int): Inputs = Inputs(startId, endId)
        }
    }

}
