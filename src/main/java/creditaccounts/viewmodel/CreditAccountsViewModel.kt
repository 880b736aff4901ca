/*
 * Backs the credit-account screens. Each public loader sets its LiveData to Loading, runs a wallet
 * use case on the provider's dispatcher, casts the reply to BaseWalletResponse, and switches to
 * Main to publish Success or Failure. A reply counts as good only when error is false and code is
 * "200". The startup path also keeps the wallet's downloaded strings in step: hasAccounts compares
 * the stored and configured language versions, isLimitReached downloads strings and records the
 * new version, and toCreditAccountViews syncs the user's selected language before mapping
 * accounts. Device id, config views and API config come from WalletBaseViewModel, and a few
 * helpers run synchronously for device settings and scroll offsets.
 */
package creditaccounts.viewmodel

import app.auth2.GetCreditAccountConfigUseCase
import app.di3.CreditAccountByIdUseCase
import app.di3.CreditAccountDetailsUseCase
import app.di3.CreditAccountRequestUseCase
import app.di3.CreditAccountStatusUseCase
import app.di3.GetCreditAccountUseCase
import android.os.Build
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.GetApiConfigUseCase
import app.config2.CoroutineDispatchersProvider
import app.config2.CreditAccountRepository as LanguageStringsHandler
import app.config2.WalletBaseViewModel
import callback2.LanguageChangeListener
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.CreditAccount
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyTransaction
import mapper2.getDeviceId
import co.garriren.core.ApiConnector
import co.garriren.core.theme.data.api.model.BaseApiConfig
import co.garriren.core.coreutils.resourcemanager.data.api.model.LanguagesModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import app.startup.nav.ChangeLanguageUseCase
import app.locale.LanguageManager
import mapper2.toCreditAccountView
import mapper2.toCreditAccountViewList
import mapper2.toTransactionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.events.city.CityEventHandler
import result2.Result as OperationResult
import scanner.ScannerQRUseCase
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import app.factory3.MessageLocalizer
import app.factory3.launch as launchOn
import app.factory3.toErrorResult as toFailure
import okhttp3.RequestBody

/**
 * Implements LanguageStringsHandler itself, so callers can pass this view model as the handler to
 * getStartupInfo, and the mappers receive it as this.
 */
class CreditAccountsViewModel(
    coroutineDispatchers: CoroutineDispatchersProvider,
    private val scannerQRUseCase: ScannerQRUseCase,
    private val getUserCreditAccountUseCase: GetCreditAccountUseCase,

    selectApiConfigUseCase: GetApiConfigUseCase,
    private val getStartUpInfoUseCase: CreditAccountRequestUseCase,
    private val getAccountByNumberUseCase: CreditAccountStatusUseCase,
    private val getUserCreditAccountsUseCase: CreditAccountByIdUseCase,
    private val changeUserSelectedLanguageUseCase: ChangeLanguageUseCase,
    private val selectSettingUseCase: GetSettingsTableUseCase,
    private val saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase,
    saveCreditAccountToDataBaseUseCase: CreditAccountDetailsUseCase
) : WalletBaseViewModel(
    getCreditAccountConfigUseCase,
    getAppConfigUseCase,
    selectSettingUseCase,
    saveSettingUseCase,
    apiConfigStorage = selectApiConfigUseCase,
    coroutineDispatchers = coroutineDispatchers,
    walletRepository = saveCreditAccountToDataBaseUseCase
), LanguageStringsHandler {

    /**
     * Holds the startup account list. It is written with value from Main and with postValue from
     * child coroutines on the background dispatcher.
     */
    private val _creditAccountsData = MutableLiveData<OperationResult<List<CreditAccountView>>>()
    /**
     * Screen y of the visible area's top, set through setViewportTop. computeScrollAmount measures
     * view positions relative to it, and it stays 0 until set.
     */
    private var viewportTop: Int = 0
    fun setViewportTop(value: Int) {
        viewportTop = value
    }

    fun getCreditAccountsData(): LiveData<OperationResult<List<CreditAccountView>>> =
        _creditAccountsData

    /**
     * Single account looked up by getAccountByNumber. A failure keeps the response code and
     * message as separate fields.
     */
    private val _accountByNumberData = MutableLiveData<OperationResult<CreditAccountView>>()
    fun getAccountByNumberResult(): LiveData<OperationResult<CreditAccountView>> = _accountByNumberData

    /**
     * The device's own accounts from getUserCreditAccounts, with virtual gift cards removed.
     */
    private val _userCreditAccountsData = MutableLiveData<OperationResult<List<CreditAccountView>>>()
    fun getUserCreditAccountsResult(): LiveData<OperationResult<List<CreditAccountView>>> = _userCreditAccountsData


    // Transaction data
    private val _transactionData = MutableLiveData<OperationResult<TransactionView?>>()
    /**
     * Result of scanQR. Data may be null when the reply has no scan result, while requestForNext
     * still carries the QR type.
     */
    fun getTransactionResult(): LiveData<OperationResult<TransactionView?>> = _transactionData


    /**
     * Loads the startup accounts and makes sure wallet strings are current before mapping them. If
     * hasAccounts reports a version mismatch or nothing stored, strings are downloaded first, and
     * a failed download publishes a Failure instead of the list; otherwise the accounts are mapped
     * directly. Mapping runs in a child launch on the background dispatcher, so its result arrives
     * through postValue.
     */
    fun getStartupInfo(body: RequestBody, interfaceLanguage: LanguageStringsHandler) {
        // Set with value on the calling thread before launching, so this must be called from Main.
        _creditAccountsData.value = OperationResult.Loading
        launchOn(coroutineDispatchers.dispatchers) {
            try {
                val result = getStartUpInfoUseCase.execute(CreditAccountRequestUseCase.Params.create(body))
                // Any other reply type throws ClassCastException, which the catch below turns into
                // a Failure.
                val response = result as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    if (!response.error && response.code == "200") {
                        // third config entry carries the language version to store
                        val limit = response.data?.configs?.get(2)?.value?.toInt()
                        val accounts = response.data?.accounts
                        // save language version
                        // compare and load new one
                        if (interfaceLanguage.hasAccounts()) {
                            // Suspends until the download callback fires. True means strings
                            // loaded and the version was saved.
                            if (interfaceLanguage.isLimitReached(limit)) {
                                // Child of the withContext scope, so withContext does not return
                                // until mapping finishes. postValue is needed because this block
                                // runs off Main.
                                launch(coroutineDispatchers.dispatchers) {
                                    _creditAccountsData.postValue(
                                        interfaceLanguage.toCreditAccountViews(accounts)
                                    )
                                }
                            } else {
                                _creditAccountsData.value =
                                    OperationResult.Failure(
                                        message = "emergency!! strings are not available for Wallet module"
                                    )
                            }
                        } else {
                            launch(coroutineDispatchers.dispatchers) {
                                _creditAccountsData.postValue(
                                    interfaceLanguage.toCreditAccountViews(accounts)
                                )
                            }
                        }
                    } else {
                        // The message is the localized text for the code followed by the server's
                        // own message.
                        _creditAccountsData.value = OperationResult.Failure(
                            message = MessageLocalizer.findMessageByCode2(response.code) + response.message
                        )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Exceptions from the use case, the cast or the config parsing all land here.
                    _creditAccountsData.value = e.toFailure()
                }
            }
        }
    }

    /**
     * Turns the callback-based LanguageManager download into a suspend call. It requests strings
     * for the stored language version using the API URL, the API config's pins and the device id.
     * It then resumes false if the listener reports a language change, and true once strings are
     * loaded. On load it reloads Strings and, when limit is non-null, stores it as the new wallet
     * version, so the next hasAccounts check compares against it. If neither callback fires, the
     * caller stays suspended until cancelled.
     */
    override suspend fun isLimitReached(limit: Int?): Boolean = suspendCancellableCoroutine{ continuation ->
        val language = readLanguageVersion()
        val languageVersion = language
        val apiUrl = buildApiUrl()
        val item = ApiConnector.ServiceType2.API.value
        val config = getApiConfig(item)
        LanguageManager.downloadLanguages(
            languageVersion,
            "wallet",
            "wallet",
            BaseApiConfig(apiUrl, "", config?.pins),
            getDeviceId(),
            object : LanguageChangeListener() {
                override fun onLanguageChanged() {
                    continuation.resume(false)
                }

                override fun onLanguagesLoaded(languageStringsModel: LanguagesModel) {

                    LanguageManager.loadConfigFor(Strings::class.java, "wallet")
                    limit?.let { LanguageManager.saveVersion(it, "wallet") }
                    continuation.resume(true)
                }
            }
        )

    }

    /**
     * True when no wallet version is stored yet (0) or the configured version differs from the
     * stored one. Example: stored 3 and config 4 gives true, so strings are downloaded; stored 3
     * and config 3 gives false. A missing config reads as 1, so a stored 1 with no config also
     * gives false.
     */
    override fun hasAccounts(): Boolean =
        if(LanguageManager.getStoredVersion("wallet") == 0) true else readLanguageVersion() !=  LanguageManager.getStoredVersion("wallet")

    /**
     * Maps accounts to views, first syncing the server-side user language when the device locale
     * differs from the stored user_selected_language; a null stored value counts as different. A
     * null accounts list throws: inside the try it becomes a Failure, while in the else branch the
     * exception reaches the caller.
     */
    override suspend fun toCreditAccountViews(accounts: List<CreditAccount>?): OperationResult<List<CreditAccountView>> {

        val language = LanguageManager.getLocaleName()

        if (readUserSelectedLanguage() != language) {
            return try {
                val result = changeUserSelectedLanguageUseCase.execute(
                    ChangeLanguageUseCase.Params.create(language)
                )
                val baseResponse = result as BaseWalletResponse


                if (!baseResponse.error && baseResponse.code == "200") {
                    // refresh locals
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        // Applies the locale configuration to the app resources so later string
                        // lookups use the new language. WalletInitProvider.appContext must already
                        // be set, or the !! throws and the catch returns a Failure.
                        WalletInitProvider.appContext!!.resources.updateConfiguration(LanguageManager.getLocaleConfiguration(WalletInitProvider.appContext), WalletInitProvider.appContext!!.resources.displayMetrics)
                    else
                    {
                        WalletInitProvider.appContext!!.resources.updateConfiguration(
                            LanguageManager.getLocaleConfiguration(
                                WalletInitProvider.appContext
                            ),
                            WalletInitProvider.appContext!!.resources.displayMetrics
                        )
                    }

                    // Reloads wallet strings after the locale change so the mapped views pick up
                    // the new language.
                    LanguageManager.loadConfigFor(Strings::class.java, "wallet")

                    OperationResult.Success(
                        toCreditAccountViewList(accounts!!, this)
                    )
                } else {
                    val message = MessageLocalizer.findMessageByCode2(baseResponse.code) + baseResponse.message
                    OperationResult.Failure(
                        message = message
                    )
                }
            } catch (e: Exception) {
                e.toFailure()
            }
        } else {
            return OperationResult.Success(
                toCreditAccountViewList(accounts!!, this)
            )
        }
    }
    /**
     * Returns the language_version config as an Int. It returns 1 when the view, key or value is
     * missing or the value is empty, and a non-numeric value throws NumberFormatException.
     */
    fun readLanguageVersion(): Int {
        val view = getConfigView("language_version")
        return if (view?.key != null && view.value != null && view.value != "") view.value!!.toInt() else 1
    }

    fun readUserSelectedLanguage(): String? =
        getConfigView("user_selected_language")?.value

    fun getUserCreditAccounts() {

        _userCreditAccountsData.value = OperationResult.Loading
        launchOn(coroutineDispatchers.dispatchers) {
            try {
                // Queries accounts by the base class's deviceId.
                val result = getUserCreditAccountsUseCase.execute(CreditAccountByIdUseCase.Params.create(deviceId))
                val response = result as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    if (!response.error && response.code == "200") {
                        val accounts = response.data?.accounts
                        // A null accounts list throws here and is caught as a Failure. Views with
                        // type virtual_gift_card are dropped from the published list.
                        _userCreditAccountsData.value = OperationResult.Success(toCreditAccountViewList(accounts!!, this@CreditAccountsViewModel).filter {
                            it.type != "virtual_gift_card"
                        })
                    } else {
                        _userCreditAccountsData.value = OperationResult.Failure(
                            message = MessageLocalizer.findMessageByCode2(response.code) + response.message
                        )
                        // Code "10" additionally posts a city-list request on the default
                        // EventBus, after the Failure is already published.
                        if(response.code == "10") {
                            EventBus.getDefault().post(
                                CityEventHandler.CityListRequestEvent()
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _userCreditAccountsData.value = e.toFailure()
                }
            }
        }
    }

    fun buildApiUrl(): String {
        val item = ApiConnector.ServiceType2.API.value
        val config = getApiConfig(item)
        // The configured host is placed between the https scheme and the /api/v1/ path. With no
        // API config or URL the result is empty, and isLimitReached passes that empty string on as
        // the download base.
        val baseUrl = if (config?.url != null) "https://${config.url}/api/v1/" else ""
        return baseUrl
    }

    fun getAccountByNumber(accountNumber: String?) {
        _accountByNumberData.value = OperationResult.Loading
        launchOn(coroutineDispatchers.dispatchers) {
            try {
                val result = getAccountByNumberUseCase.execute(CreditAccountStatusUseCase.Params.create(accountNumber))
                val response = result as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    if (!response.error && response.code == "200") {
                        val account = response.data?.account
                        val creditAccountView =
                            toCreditAccountView(account!!, this@CreditAccountsViewModel)
                        _accountByNumberData.value = OperationResult.Success(creditAccountView)
                    } else {
                        // Unlike the other loaders, the code and message are passed as separate
                        // values rather than combined with the localized text.
                        _accountByNumberData.value =
                            OperationResult.Failure(
                                response.code,
                                response.message
                            )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { // Switch back to Main for UI updates
                    _accountByNumberData.value = e.toFailure()
                }
            }
        }
    }


    /**
     * Runs the lookup synchronously on the caller's thread. A null deviceId or accountNum leaves
     * params null, so the !! throws and the catch returns false. Any other exception also returns
     * false, the same as an unknown account.
     */
    fun hasCreditAccount(accountNum: String?): Boolean =
        try {
            val deviceId = this.deviceId
            val params =
                if (deviceId != null && accountNum != null)
                    GetCreditAccountUseCase.Params.create(deviceId, accountNum)
                else null
            val account = getUserCreditAccountUseCase.execute(params!!)
            if (account == null) false else true
        } catch (e: Exception) {
            false
        }

    fun scanQR(QR: String?, accountNumber: String?) {
        _transactionData.value = OperationResult.Loading
        launchOn(coroutineDispatchers.dispatchers) {
            try {
                val result = scannerQRUseCase.execute(ScannerQRUseCase.Params.create(accountNumber, QR))
                val response = result as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    if (!response.error && response.code == "200") {
                        val scanResult = response.data?.scanResult
                        // toTransactionView also receives the settings use case. A null scanResult
                        // leaves the view null.
                        val scanResultView = scanResult?.let { toTransactionView(it, selectSettingUseCase, this@CreditAccountsViewModel) }
                        // qrType travels alongside the view in requestForNext.
                        val reqBodyTransaction = ReqBodyTransaction(qrType = response.data?.qrType)
                        _transactionData.value = OperationResult.Success(data = scanResultView, requestForNext = reqBodyTransaction)
                    } else {
                        _transactionData.value =
                            OperationResult.Failure(
                                response.code,
                                response.message
                            )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _transactionData.value = e.toFailure()
                }
            }
        }
    }

    /**
     * Stores currentTime under the current_time setting for this device, synchronously on the
     * caller's thread. Nothing is saved when deviceId is null or the input factory returns null.
     */
    fun saveCurrentTime(currentTime: String) {
        var deviceId = this.deviceId
        deviceId?.run {
            val data =
                UpdateSettingUseCase.Input.create(this, "current_time", currentTime, false)
            data?.apply {
                saveSettingUseCase.execute(this)
            }
        }
    }

    /**
     * Percent factor: 25 / 100 gives 0.25 of scroll per unit of distance below viewportTop.
     */
    private val scrollSensitivity: Float = 25f
    /**
     * Last computed amount. It starts at 25, which equals the formula's result at exactly 100
     * below viewportTop, and is kept whenever no new value is computed.
     */
    private var scrollAmount: Float = scrollSensitivity
    /**
     * Recomputes only when scrollRate is within 0..1 and the view's top on screen is at most 100
     * below viewportTop; otherwise it returns the previous value. Example: viewportTop 200 and a
     * view at y 260 give 25 / 100 * 60 = 15, while a view above the top, at y 180, gives -5.
     */
    fun computeScrollAmount(view: View, scrollRate: Float): Float {
        if (scrollRate.toDouble() in 0.0..1.0) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            if (location[1] <= viewportTop + 100) {
                scrollAmount = scrollSensitivity / 100 * (location[1] - viewportTop)
            }
        }
        return scrollAmount
    }
}
