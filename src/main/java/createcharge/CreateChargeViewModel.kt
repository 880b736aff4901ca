/*
 * Turns a wallet name, amount and optional voucher into a charge request and publishes the outcome
 * through chargeResult. generateQrCharge posts Loading on the calling thread, then runs the use
 * case in a coroutine started with the injected dispatchers. It switches to the main dispatcher
 * before each later write, so observers see Loading followed by a Success or a Failure.
 */
package createcharge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth2.GetCreditAccountConfigUseCase
import app.config2.CoroutineDispatchersProvider
import app.config2.WalletBaseViewModel
import app.factory3.launch as launchWithDispatchers
import app.factory3.toErrorResult
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import app.wallet.domain.CreateChargeUseCase
import co.garriren.city.wallet.presentation.model.TransactionView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper2.toTransactionViewExt
import result2.Result

class CreateChargeViewModel(
    coroutineDispatchers: CoroutineDispatchersProvider,
    private val generateQrChargeUseCase: CreateChargeUseCase,
    private val selectSettingUseCase: GetSettingsTableUseCase,
    saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase
) : WalletBaseViewModel(
    getCreditAccountConfigUseCase,
    getAppConfigUseCase,
    selectSettingUseCase,
    saveSettingUseCase,
    coroutineDispatchers = coroutineDispatchers
) {
    /**
     * Only this class writes the value; observers get the read-only chargeResult view of the same
     * object.
     */
    private val mutableChargeResult = MutableLiveData<Result<TransactionView?>>()
    val chargeResult: LiveData<Result<TransactionView?>> = mutableChargeResult

    fun generateQrCharge(walletName: String, amount: String, voucher: String = "") {
        // setValue is used rather than postValue, so callers must be on the main thread.
        mutableChargeResult.value = Result.Loading
        launchWithDispatchers(coroutineDispatchers.dispatchers) {
            try {
                // Building the params sits inside the try, so an exception from create is reported
                // as an error result, like one from execute.
                val params = CreateChargeUseCase.CreateChargeParams.create(walletName, amount, voucher)
                val result = generateQrChargeUseCase.execute(params)
                withContext(Dispatchers.Main) {
                    // Both checks must pass. For example, error=false with code "201" still
                    // becomes a Failure carrying that code and message.
                    if (!result.error && result.code == "200") {
                        // A missing data or receipt yields Success(null), not a Failure. Mapping
                        // also needs the settings use case and this view model.
                        mutableChargeResult.value = Result.Success(result.data?.receipt?.toTransactionViewExt(
                            selectSettingUseCase, this@CreateChargeViewModel))
                    } else {
                        mutableChargeResult.value = Result.Failure(result.code, result.message)
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    mutableChargeResult.value = ex.toErrorResult()
                }
            }
        }
    }
}
