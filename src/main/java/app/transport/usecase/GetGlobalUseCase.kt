/*
 * Retrieves the Global model for one id: execute suspends on AppRepository.getGlobal with
 * params.globalId and returns the result unchanged.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.AppRepository
import co.garriren.city.transportation.domain.model.Global

class GetGlobalUseCase(private val transportationRepository: AppRepository) : SuspendUseCase<Global, GetGlobalUseCase.Params>() {

    override suspend fun execute(params: Params): Global {
        return transportationRepository.getGlobal(params.globalId)
    }

    /**
     * Wraps a single Int id; the private constructor leaves create as the only entry.
     */
    class Params private constructor(
        val globalId: Int
    ) {
        companion object {
            fun create(globalId: Int): Params {
                return Params(globalId)
            }
        }
    }

}
