/*
 * Loads the StartUpInfo by suspending on AppRepository.getStartUpInfo; Params is empty, so create
 * takes no arguments and execute ignores them.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.AppRepository
import co.garriren.city.transportation.domain.model.StartUpInfo

class GetStartUpInfoUseCase(private val generalRepository: AppRepository) : SuspendUseCase<StartUpInfo, GetStartUpInfoUseCase.Params>() {

    override suspend fun execute(params: Params): StartUpInfo = generalRepository.getStartUpInfo()
    class Params private constructor() {
        companion object {
            fun create() = Params()
        }
    }

}
