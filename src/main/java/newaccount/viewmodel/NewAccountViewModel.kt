/*
 * Creates a credit account and loads the list of currencies, and each action publishes its
 * progress through its own LiveData as Loading and then Success or Failure. Each action sets
 * Loading at once, runs its use case inside launchCatching on the supplied dispatchers, and then
 * switches to the main dispatcher to write the result, because LiveData.value may only be set on
 * the main thread. A response succeeds only when its error flag is false and its code is the
 * string "200". The settings and config use cases are only passed on to WalletBaseViewModel.
 */
package newaccount.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth2.GetCreditAccountConfigUseCase
import app.config2.CoroutineDispatchersProvider
import app.config2.WalletBaseViewModel
import app.factory3.launch as launchCatching
import app.factory3.toErrorResult
import mapper2.toCurrencyView
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import okhttp3.RequestBody
import result2.Result
import app.wallet.usecase.WalletBodyUseCase
import app.wallet.usecase.WalletTransferUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import co.garriren.city.wallet.presentation.model.CurrencyView

internal class NewAccountViewModel constructor(
    coroutineDispatchers: CoroutineDispatchersProvider,
    private val addCreditAccountUseCase: WalletTransferUseCase,
    private val getCurrenciesUseCase: WalletBodyUseCase,
    selectSettingUseCase: GetSettingsTableUseCase,
    saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase,
) : WalletBaseViewModel(
    getCreditAccountConfigUseCase,
    getAppConfigUseCase,
    selectSettingUseCase,
    saveSettingUseCase,
    coroutineDispatchers = coroutineDispatchers,
) {
    /**
     * Holds true on success, while a Failure carries the server's code and message.
     */
    private val creditAccountState = MutableLiveData<Result<Boolean>>()
    /**
     * This is the same object as creditAccountState, cast so that observers cannot write to it.
     */
    internal val creditAccountStateLiveData = creditAccountState as LiveData<Result<Boolean>>

    private val currenciesState = MutableLiveData<Result<List<CurrencyView>?>>()
    val currenciesStateLiveData = currenciesState as LiveData<Result<List<CurrencyView>?>>

    /**
     * Nothing stops a second call while one is running, so both requests go out and whichever
     * finishes last sets the state.
     */
    internal fun addCreditAccount(title: String, currency: String) {
        creditAccountState.value = Result.Loading
        launchCatching(coroutineDispatchers.dispatchers) {
            try {
                val response = addCreditAccountUseCase.execute(
                    WalletTransferUseCase.Params.create(title, currency)
                )
                withContext(Dispatchers.Main) {
                    // For example, error=false with code "201" still gives a Failure, because the
                    // code must equal "200" exactly as a string.
                    if (response.error || response.code != "200") {
                        creditAccountState.value = Result.Failure(
                            code = response.code,
                            message = response.message,
                        )
                    } else {
                        creditAccountState.value = Result.Success(true)
                    }
                }
            } catch (e: Exception) {
                // Any Exception from execute ends here, so the state leaves Loading instead of
                // staying there.
                withContext(Dispatchers.Main) {
                    creditAccountState.value = e.toErrorResult()
                }
            }
        }
    }

    fun getCurrencies(fromBody: RequestBody) {
        currenciesState.value = Result.Loading
        launchCatching(coroutineDispatchers.dispatchers) {
            try {
                val response = getCurrenciesUseCase.execute(
                    WalletBodyUseCase.BodyParams.create(fromBody)
                )
                withContext(Dispatchers.Main) {
                    if (response.error || response.code != "200") {
                        currenciesState.value = Result.Failure(
                            code = response.code,
                            message = response.message,
                        )
                    } else {
                        currenciesState.value = Result.Success(
                            response.data?.currencies?.map {
                                it.toCurrencyView()
                            }
                        )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // As in addCreditAccount, an exception from the currencies request becomes the
                    // state through toErrorResult.
                    currenciesState.value = e.toErrorResult()
                }
            }
        }
    }
}
