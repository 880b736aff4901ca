/*
 * Requests the Languages model from AppRepository for a given platform and language string,
 * passing both to getLanguages in that order and returning its answer.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.AppRepository
import co.garriren.city.transportation.domain.model.Languages

class GetLanguagesUseCase(private val transportationRepository: AppRepository) : SuspendUseCase<Languages, GetLanguagesUseCase.Params>() {

    override suspend fun execute(params: Params): Languages {
        return transportationRepository.getLanguages(params.platform, params.lang)
    }

    /**
     * Both fields are non-null Strings; no format is checked here.
     */
    class Params private constructor(
        val platform: String,
        val lang: String
    ) {
        companion object {
            fun create(platform: String, lang: String): Params {
                return Params(platform, lang)
            }
        }
    }
}
