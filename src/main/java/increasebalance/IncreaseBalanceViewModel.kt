/*
 * Runs two balance top-up flows, one online payment and one transfer from a QR reference, and
 * publishes each outcome as Loading, then Success or Failure, in its own LiveData. Each method
 * sets Loading right away, runs its use case through the dispatchers from the provider, then
 * switches to the main thread to post the result. Exceptions thrown by the use case or while
 * mapping the response are caught and turned into an error result by toErrorResult.
 */
package increasebalance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth2.GetCreditAccountConfigUseCase
import app.config2.CoroutineDispatchersProvider
import app.config2.WalletBaseViewModel
import app.factory3.launch as launchInViewModel
import app.factory3.toErrorResult
import mapper2.toPaymentView
import mapper2.toTransactionViewExt
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import result2.Result
import result2.Result.Failure
import result2.Result.Loading
import result2.Result.Success
import app.wallet.balance.IncreaseBalanceUseCase
import app.wallet.balance.TransferBalanceUseCase
import co.garriren.city.wallet.presentation.model.PaymentView
import co.garriren.city.wallet.presentation.model.TransactionView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only selectSettingUseCase is kept as a field, because the QR flow passes it to the transaction
 * mapper; the other use cases are only handed to WalletBaseViewModel.
 */
class IncreaseBalanceViewModel(
    coroutineDispatchers: CoroutineDispatchersProvider,
    private val addBalanceOnlineUseCase: IncreaseBalanceUseCase,
    private val addBalanceQrUseCase: TransferBalanceUseCase,
    private val selectSettingUseCase: GetSettingsTableUseCase,
    saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase
) : WalletBaseViewModel(
    getCreditAccountConfigUseCase,
    getAppConfigUseCase,
                        selectSettingUseCase,
                        saveSettingUseCase,
                        coroutineDispatchers = coroutineDispatchers) {

    /**
     * Only this class writes results; observers get the read-only paymentResult view.
     */
    private val mutablePaymentResult = MutableLiveData<Result<PaymentView>>()
    val paymentResult: LiveData<Result<PaymentView>> = mutablePaymentResult

    private val mutableTransactionResult = MutableLiveData<Result<TransactionView>>()
    val transactionResult: LiveData<Result<TransactionView>> = mutableTransactionResult

    fun addBalanceOnline(accountId: String, amount: String, currency: String) {
        // LiveData.value may only be set on the main thread, so this method must be called from
        // there.
        this.mutablePaymentResult.value = Loading
        launchInViewModel(coroutineDispatchers.dispatchers) {
            try {
                val response = addBalanceOnlineUseCase.execute(IncreaseBalanceUseCase.IncreaseBalanceParams.create(accountId, amount, currency))
                // The result is posted inside Dispatchers.Main because LiveData.value must be set
                // on the main thread, like Loading above.
                withContext(Dispatchers.Main) {
                    // A successful response must carry a payment; a missing one ends up as an error result
                    if (!response.error && response.code == "200") {
                        // Success needs both error false and code exactly "200", so a response
                        // with code "201" is reported as Failure. If the NullPointerException from
                        // !! is thrown here, it leaves withContext and is caught below.
                        response.data?.payment!!.toPaymentView()
                            .let { paymentView ->
                                this@IncreaseBalanceViewModel.mutablePaymentResult.value = Success(paymentView)
                            }
                    } else {
                        // Failure passes on the server's own code and message unchanged.
                        this@IncreaseBalanceViewModel.mutablePaymentResult.value = Failure(response.code, response.message)
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) { this@IncreaseBalanceViewModel.mutablePaymentResult.value = ex.toErrorResult() }
            }
        }
    }

    /**
     * Works like addBalanceOnline, but sends the account id and the scanned reference, and writes
     * to transactionResult.
     */
    fun addBalanceQr(accountId: String, reference: String) {
        this.mutableTransactionResult.value = Loading
        launchInViewModel(coroutineDispatchers.dispatchers) {
            try {
                val response = addBalanceQrUseCase.execute(TransferBalanceUseCase.TransferBalanceParams.create(accountId, reference))
                withContext(Dispatchers.Main) {
                    // A successful response must carry a scan result; a missing one ends up as an error result
                    if (!response.error && response.code == "200") {
                        // The mapper is given the settings use case and this view model.
                        response.data?.scanResult!!.toTransactionViewExt(selectSettingUseCase, this@IncreaseBalanceViewModel)
                            .let { transactionView ->
                                this@IncreaseBalanceViewModel.mutableTransactionResult.value = Success(transactionView)
                            }
                    } else {
                        this@IncreaseBalanceViewModel.mutableTransactionResult.value = Failure(response.code, response.message)
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) { this@IncreaseBalanceViewModel.mutableTransactionResult.value = ex.toErrorResult() }
            }
        }
    }
}
