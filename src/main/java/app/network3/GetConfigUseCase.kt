/*
 * Looks up a Config by key through SettingsLocalSource. Callers must build Params with
 * Params.create, since the constructor is private, and doExecute passes the key on unchanged,
 * including null.
 */
package app.network3

import app.remote.SettingsLocalSource
import app.usecase3.UseCase
import co.garriren.city.wallet.domain.model.Config

class GetConfigUseCase(
    private val settingTableRepository: SettingsLocalSource
) : UseCase<Config, GetConfigUseCase.Params>() {

    override fun doExecute(inputs: Params):Config {
        return settingTableRepository.getConfigByKey(inputs.key)
    }

    class Params private constructor(val key: String?) {
        companion object Factory {
            fun create(key: String?): Params {
                return Params(key)
            }
        }
    }

}
