/*
 * Loads Global info for a nullable global id through the trip repository's getGlobalInfo in a
 * suspending call; it differs from GetGlobalByIdUseCase only in calling that method instead of
 * getGlobalDetails.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.Global
import repository2.TripRepository

class GetGlobalByCodeUseCase(
    val tripRepository: TripRepository,
) : SuspendUseCase<Global, GetGlobalByCodeUseCase.Inputs>() {


    override suspend fun execute(inputs: Inputs): Global {
        return tripRepository.getGlobalInfo(inputs.globalId)
    }

    class Inputs(val globalId: Int?) {
        companion object {
            fun create(globalId: Int?): Inputs = Inputs(globalId)
        }
    }

}
