/*
 * Reads one SettingsTable entry for an account and a key from SettingsLocalSource. The result is
 * nullable, so callers must handle the case where nothing is found.
 */
package app.network3

import app.remote.SettingsLocalSource
import app.usecase3.UseCase
import co.garriren.city.wallet.domain.model.tables.SettingsTable

class GetSettingsTableUseCase(
    private val settingTableRepository: SettingsLocalSource
) : UseCase<SettingsTable?, GetSettingsTableUseCase.Params>() {

    override fun doExecute(inputs: Params):SettingsTable? {
        return settingTableRepository.getSettings(inputs.accountId,inputs.key)
    }

    /**
     * accountId may be null but key may not. The private constructor means Factory.create is the
     * only way to build Params.
     */
    class Params private constructor(val accountId: String?, val key: String) {
        companion object Factory {
            fun create(accountId: String?, key: String): Params {
                return Params(accountId, key)
            }
        }
    }

}
