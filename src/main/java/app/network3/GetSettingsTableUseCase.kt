package app.network3

import app.remote.SettingsLocalSource
import app.usecase3.UseCase2
import co.garriren.city.wallet.domain.model.tables.SettingsTable

class GetSettingsTableUseCase(
    private val settingTableRepository: SettingsLocalSource
) : UseCase2<SettingsTable, GetSettingsTableUseCase.GetSettingInput>() {

    override fun doExecute(inputs: GetSettingInput):SettingsTable {
        return settingTableRepository.getSettings(inputs.accountId,inputs.key)
    }

    /**
     * accountId may be null but key may not. Both reach getSettings unchanged.
     */
    class GetSettingInput private constructor(val accountId: String?, val key: String) {
        companion object Factory {
            fun create(accountId: String?, key: String): GetSettingInput {
                return GetSettingInput(accountId, key)
            }
        }
    }

}
