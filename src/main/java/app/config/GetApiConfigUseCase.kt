/*
 * Looks up one API config by key from ApiConfigLocalSource. Callers must build the key through
 * Params.create, because the Params constructor is private.
 */
package app.config

import app.remote.ApiConfigLocalSource
import app.usecase3.UseCase
import co.garriren.city.wallet.domain.model.tables.ApiConfigTable

class GetApiConfigUseCase(
    private val apiConfigTableRepository: ApiConfigLocalSource
) : UseCase<ApiConfigTable, GetApiConfigUseCase.Params>() {

    override fun doExecute(inputs: Params): ApiConfigTable {
        // Returns the local source's result as is; this signature makes it non-null.
        return apiConfigTableRepository.getApiConfig(inputs.key)
    }

    class Params private constructor(
        val key: String,
    )  {
        companion object ParamsFactory {
            fun create(key: String): Params {
                return Params(key)
            }
        }
    }
}
