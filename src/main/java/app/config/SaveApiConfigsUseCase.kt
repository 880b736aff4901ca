/*
 * Stores a list of API configs through ApiConfigLocalSource. Inputs can only be built with
 * InputsFactory.create, which wraps the list as given.
 */
package app.config

import app.remote.ApiConfigLocalSource
import app.usecase3.UseCase
import co.garriren.city.wallet.domain.model.tables.ApiConfigTable

class SaveApiConfigsUseCase(
    private val apiConfigTableRepository: ApiConfigLocalSource
) : UseCase<Unit, SaveApiConfigsUseCase.Inputs>() {

    /**
     * Delegates to saveApiConfigs, which callers may also call directly to store the list without
     * going through doExecute.
     */
    override fun doExecute(inputs: Inputs) {
        saveApiConfigs(inputs)
    }

    fun saveApiConfigs(inputs: Inputs) {
        apiConfigTableRepository.saveApiConfigs(inputs.apiConfigs)
    }

    class Inputs private constructor(
        val apiConfigs: List<ApiConfigTable>
    )  {
        companion object InputsFactory {
            fun create(apiConfigs: List<ApiConfigTable>): Inputs {
                return Inputs(apiConfigs)
            }
        }
    }
}
