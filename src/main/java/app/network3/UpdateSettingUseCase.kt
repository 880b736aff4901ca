/*
 * Stores one setting (account id, key, value and enabled flag) through SettingsLocalSource.
 * doExecute only delegates to updateSettings, so both entry points write the same way.
 */
package app.network3

import app.remote.SettingsLocalSource
import app.usecase3.UseCase

class UpdateSettingUseCase (
    private val settingTableRepository: SettingsLocalSource
) : UseCase<Unit, UpdateSettingUseCase.Input>() {

    override fun doExecute(input: Input) =
        updateSettings(input)

    fun updateSettings(inputs: Input) {
        // The arguments go in by position, and the first three are all Strings. Swapping their
        // order here would compile but save the wrong values.
        settingTableRepository.saveSettings(
            inputs.accountId,
            inputs.key,
            inputs.value,
            inputs.enabled
        )
    }

    /**
     * Every field is non-null, and only Factory.create can build an Input.
     */
    class Input private constructor(val accountId: String, val key: String, val value:String, val enabled:Boolean) {
        companion object Factory {
            fun create(accountId: String, key: String, value:String, enabled:Boolean): Input {
                return Input(accountId, key, value, enabled)
            }
        }
    }
}
