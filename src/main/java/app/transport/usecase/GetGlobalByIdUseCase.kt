/*
 * Loads Global details for a nullable global id through the trip repository's getGlobalDetails in
 * a suspending call and returns the result as is; a null id is passed on unchecked.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.Global
import repository2.TripRepository

class GetGlobalByIdUseCase(
    val tripRepository: TripRepository,
) : SuspendUseCase<Global, GetGlobalByIdUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs): Global {
        return tripRepository.getGlobalDetails(inputs.globalId)
    }

    class Inputs(val globalId: Int?) {
        companion object {
            fun create(globalId: Int?): Inputs = Inputs(globalId)
        }
    }

}
