/*
 * Base ViewModel that reads feature flags and settings through injected storage use cases, keeps
 * the current credit account cached as JSON in settings, and loads account details in the
 * background into LiveData. Every use case is nullable, so when one is absent the related getters
 * return null, false or a default instead of failing. deviceId, read from KakManager, keys the
 * settings and currency lookups. Call loadCreditAccount before reading creditAccount, and observe
 * creditAccountLiveData for the outcome of saveCreditAccount.
 */
package app.config2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth2.GetCreditAccountConfigUseCase
import app.config.GetApiConfigUseCase
import app.di3.CreditAccountDetailsUseCase
import app.factory3.MessageLocalizer
import app.factory3.launch as launchInScope
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import app.provider2.CurrencyTableUseCase
import model.Counter
import co.garriren.city.wallet.domain.model.Config
import co.garriren.city.wallet.domain.model.CreditAccount
import co.garriren.city.wallet.domain.model.tables.ApiConfigTable
import co.garriren.city.wallet.presentation.model.ConfigView
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.city.wallet.presentation.model.CurrencyView
import co.garriren.core.ApiConnector
import co.garriren.core.KakManager
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper2.toConfigViewExt
import mapper2.toCreditAccountExt
import mapper2.toCreditAccountViewExt
import mapper2.toCurrencyViewFromTable
import result2.Result

open class WalletBaseViewModel(
    val configRepository: GetCreditAccountConfigUseCase?,
    val configStorage: GetConfigUseCase?,
    val settingsStorage: GetSettingsTableUseCase?,
    val creditAccountStorage: UpdateSettingUseCase?,
    val currencyStorage: CurrencyTableUseCase? = null,
    private val walletRepository: CreditAccountDetailsUseCase? = null,
    val apiConfigStorage: GetApiConfigUseCase? = null,
    val coroutineDispatchers: CoroutineDispatchersProvider
) : ViewModel() {

    /**
     * Stays null until loadCreditAccount runs, and creditAccount returns this same reference.
     */
    var currentCreditAccount: CreditAccountView? = null
    /**
     * Written only on the main dispatcher by saveCreditAccount and exposed read-only through
     * creditAccountLiveData.
     */
    private val creditAccountData = MutableLiveData<Result<CreditAccountView>>()
    val creditAccountLiveData: LiveData<Result<CreditAccountView>> = creditAccountData
    val disposables = CompositeDisposable()
    val fileUrl: String
        get() {
            // Stays empty unless the FILE service config exists and has a url, which then becomes
            // the host of an https file path.
            var fileUrl = ""
            getApiConfig(ApiConnector.ServiceType2.FILE.value)?.url?.let { url ->
                fileUrl = "https://$url/file/free/"
            }
            return fileUrl
        }

    fun getApiConfig(key: String): ApiConfigTable? {
        return apiConfigStorage?.execute(GetApiConfigUseCase.Params.create(key))
    }

    open val walletQrPrefix: String?
        get() = getConfigView("wallet_qr_prefix")?.value

    fun isPinCodeEnabled(): Boolean {
        // String.toBoolean is true only for "true" ignoring case, so a missing, empty or other
        // value yields false.
        getConfigView("pin_code_enabled")?.value?.let {
            if (it != ""){
                return  it.toBoolean()
            }
        }
        return false
    }

    fun isFingerprintEnabled(): Boolean {
        getConfigView("unlock_with_fingerprint")?.value?.let {
            if (it != ""){
                return  it.toBoolean()
            }
        }
        return false
    }


    fun isAddAccountAllowed(): Boolean {
        val configView = getConfigView("can_add_account")
        // Both a non-null config key and a value that parses to true are required, and a missing
        // config returns false.
        return configView?.key != null && configView.value?.toBoolean() == true
    }

    fun isWalletVisible(): Boolean {
        val configView = getConfigView("can_see_wallet")
        return configView?.key != null && configView.value?.toBoolean() == true
    }
    fun getConfig( accountId: String?, input: String?) : Config? {
        // Returns null when no config use case was injected.
        return configRepository?.execute(GetCreditAccountConfigUseCase.Params.create(accountId, input))
    }
    fun getConfigView(key: String): ConfigView? {
        return configStorage?.execute(GetConfigUseCase.Params.create(key))?.toConfigViewExt()
    }

    fun getCurrencyView(accountId: String?): CurrencyView{
        // Falls back to a default CurrencyView when the use case is missing or finds nothing for
        // this device and account.
        return currencyStorage?.execute(CurrencyTableUseCase.Params.create(deviceId, accountId))?.toCurrencyViewFromTable()?:CurrencyView()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription added to disposables once the ViewModel is cleared.
        disposables.dispose()
        disposables.clear()
    }


    val currentTime: Long
        get() {
            // A missing or empty value gives 0, while a non-numeric value makes toLong throw
            // NumberFormatException to the caller.
            val time = getConfigView("current_time")?.value
            if (!time.isNullOrEmpty()) {
                return time.toLong()
            }
            return 0L
        }

    val autoLockTime: Counter
        get() {
            val autoLockTime = getConfigView("auto_lock_time")?.value
            // setting index 0..2 selects a timeout, anything else falls back to option 3
            return if (!autoLockTime.isNullOrEmpty()) {
                // For example, a stored value of "1" yields Counter(1, 300), and a non-integer
                // value throws NumberFormatException.
                when (autoLockTime.toInt()) {
                    0 -> Counter(0, 60)
                    1 -> Counter(1, 300)
                    2 -> Counter(2, 3600)
                    else -> Counter(3, 0)
                }
            } else Counter(3, 0)
        }

    val deviceId: String get() {
        // "123" is used when the account id can't be read
        var deviceId = "123"
        try {
            // Any exception from KakManager is swallowed, leaving the default value.
            deviceId = KakManager.getAccountId()
        } catch (e: Exception) {
        }
        return deviceId
    }


    val creditAccount: CreditAccountView?
        get() = currentCreditAccount

    fun loadCreditAccount() {
        val cache =
            settingsStorage?.execute(GetSettingsTableUseCase.Params.create(deviceId, "current_credit_account"))?.value
        // Cached JSON is deserialized with Gson, and without a cache a fresh view bound to this
        // ViewModel is created.
        currentCreditAccount = if (!cache.isNullOrEmpty()) Gson().fromJson(
            cache,
            CreditAccountView::class.java
        ) else CreditAccountView(baseViewModel = this)
        currentCreditAccount?.enterDestinationPhoneNumber = MessageLocalizer.getDestinationPhoneHint(currentCreditAccount?.currency)
        // Reassigned after deserialization so that a view restored from JSON also references this
        // ViewModel.
        currentCreditAccount?.baseViewModel = this
    }

    fun saveCurrentCreditAccount(creditAccount: CreditAccountView?) {
        // The view is converted to a CreditAccount before serializing, and a null account is
        // stored as Gson's JSON null.
        creditAccountStorage?.execute(UpdateSettingUseCase.Input.create(deviceId + "", "current_credit_account", Gson().toJson(
            creditAccount?.toCreditAccountExt()
        ), true
        ))
    }

    fun saveVerificationLevel(result: String?) {
        // Nothing is written when result is null.
        result?.let { creditAccountStorage?.execute(UpdateSettingUseCase.Input.create(deviceId + "", "user_verification_level", it, false)) }
    }

    fun saveCreditAccount(creditAccount: CreditAccount) {
        // The lookup runs on the provider's dispatcher, and the LiveData is set only after
        // switching to Dispatchers.Main.
        launchInScope(coroutineDispatchers.dispatchers){
            try {
                val account = walletRepository?.execute(CreditAccountDetailsUseCase.Params.create(creditAccount))
                withContext(Dispatchers.Main) {
                    account?.let {
                        creditAccountData.value = Result.Success(it.toCreditAccountViewExt(this@WalletBaseViewModel))
                    } ?: run{
                        // A null result, including one from a missing use case, is reported as a
                        // Failure with the message "null".
                        creditAccountData.value =  Result.Failure(message = "null")
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    // Exceptions are caught and reported as a Failure carrying the exception
                    // message, which may itself be null.
                    creditAccountData.value = Result.Failure(message = ex.message)
                }
            }
        }
    }


}
