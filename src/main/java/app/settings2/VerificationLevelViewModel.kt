/*
 * Reads the user's verification level from the app config held by the wallet base view model. It
 * falls back to AppConfig.baseKey when the level is unset.
 */
package app.settings2

import app.auth2.GetCreditAccountConfigUseCase
import app.config2.CoroutineDispatchersProvider
import app.config2.WalletBaseViewModel
import app.factory3.AppConfig
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import co.garriren.city.wallet.presentation.model.ConfigView

class VerificationLevelViewModel(
    coroutineDispatchers: CoroutineDispatchersProvider,
    selectSettingUseCase: GetSettingsTableUseCase,
    saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase
) :
    WalletBaseViewModel(
        getCreditAccountConfigUseCase,
        getAppConfigUseCase,
        selectSettingUseCase,
        saveSettingUseCase,
        coroutineDispatchers = coroutineDispatchers
    ) {

    // Определяем функцию для получения уровня верификации
    fun getVerificationLevel(): String {
        // The entry is looked up on each call, not cached here.
        val configView = getConfigView("user_verification_level")
        // The key must also be non-null, although only the value is returned. A blank but
        // non-empty value such as " " passes and is returned as is.
        return if (configView != null && configView.key != null && configView.value != null && configView.value != "") {
            configView.value!! // Возвращаем значение из configView, если оно задано и не пустое
        } else {
            AppConfig.baseKey // В противном случае возвращаем значение по умолчанию
        }
    }

}
