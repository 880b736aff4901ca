/*
 * A wallet view model that adds only a lookup of the user's verification level; the constructor
 * passes every use case straight on to the inherited base class.
 */
package viewmodel

import app.auth2.GetCreditAccountConfigUseCase
import app.config2.CoroutineDispatchersProvider
import app.config2.WalletBaseViewModel
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase

/** The wallet menu: whether a PIN is set (isPinCodeEnabled, inherited) and the user's verification level. */
class MenuViewModel(
    coroutineDispatchers: CoroutineDispatchersProvider,
    selectSettingUseCase: GetSettingsTableUseCase,
    saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase,
) : WalletBaseViewModel(
    getCreditAccountConfigUseCase, getAppConfigUseCase, selectSettingUseCase, saveSettingUseCase,
    coroutineDispatchers = coroutineDispatchers
) {
    /**
     * Returns the value of the config entry keyed user_verification_level, or null when no such
     * entry is found or its value is null.
     */
    fun getVerificationLevel(): String? = getConfigView("user_verification_level")?.value
}
