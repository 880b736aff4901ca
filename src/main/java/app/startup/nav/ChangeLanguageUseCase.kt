/*
 * Wraps one language-change call as a suspend use case: callers build Params through create, and
 * doExecute passes its string to changeUserSelectedLanguage and returns that response unchanged.
 */
package app.startup.nav

import app.remote.PinStatusApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class ChangeLanguageUseCase(
    private val languageRepository: PinStatusApi
) : SuspendUseCase<ChangeLanguageUseCase.Params, BaseWalletResponse>() {

    class Params private constructor(val value: String) {
        companion object {
            fun create(value: String) = Params(value)
        }
    }

    override suspend fun doExecute(params: Params): BaseWalletResponse {
        return languageRepository.changeUserSelectedLanguage(params.value)
    }
}
