/*
 * Reads a config value from the local config source, keyed by a setting group and key. Callers
 * build the key through Params.create, which passes both nullable values straight to getConfig.
 */
package app.auth2

import app.remote.ConfigLocalSource
import app.usecase3.UseCase
import co.garriren.city.wallet.domain.model.Config

class GetCreditAccountConfigUseCase(
    private val repository: ConfigLocalSource
) : UseCase<Config, GetCreditAccountConfigUseCase.Params>() {

    override fun doExecute(params: Params): Config {
        return repository.getConfig(params.settingGroup, params.settingKey)
    }

    class Params private constructor(val settingGroup: String?, val settingKey:String?) {
        companion object {
            fun create(settingGroup: String?, settingKey: String?):Params{
                return Params(settingGroup,settingKey)
            }
        }
    }
}
