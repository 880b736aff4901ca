/*
 * Shows the user's credit accounts and sends the user's actions on them to dialogs and child
 * screens, with the data coming from CreditAccountsViewModel through LiveData observers.
 * onViewCreated injects dependencies, builds the ViewModel and attaches five observers. It then
 * asks for either the startup info or the plain account list, depending on
 * WalletInitProvider.isUserValidated. Once accounts arrive, checkRecoveryPassword decides whether
 * a PIN screen must come first, and only after that starts the five-second timestamp poll and
 * handles any waiting deep link. EventBus, registered from onAttach to onDetach, delivers
 * deep-link tokens and push payloads. The shared fields receivedUrl, isFirstLaunch and
 * pendingAccountNumber carry state between these paths.
 */
package co.garriren.city.wallet.presentation.ui.creditaccounts.view.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import ui.dialog.AlertBottomSheet
import app.base.BaseFragment
import co.garriren.city.wallet.domain.model.CreditAccount
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyTransaction
import co.garriren.city.wallet.presentation.ui.accountinfo.view.fragment.FragmentInfoAccount
import co.garriren.city.wallet.presentation.ui.cash.view.fragment.CashFragment
import co.garriren.city.wallet.presentation.ui.createcharge.view.fragment.CreateChargeFragment
import co.garriren.city.wallet.presentation.ui.increasebalance.view.fragment.FragmentIncreaseBalance
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.RecoveryPasswordFragment
import co.garriren.city.wallet.presentation.ui.menu.parent.view.fragment.FragmentMenu
import co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentSendBalance
import co.garriren.city.wallet.presentation.ui.transaction.view.fragment.TransactionFragment
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import binding.CreditAccountsBinding as FragmentCreditAccountsBinding
import deeplink2.DeepLinkParser
import app.ui.style.UiUtils
import javax.inject.Inject
import creditaccounts.CreditAccountCallbacks
import mapper2.toCreditAccount
import newaccount.NewAccountBottomSheet
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import dagger.Lazy
import app.ui.interpolators.TopSnackBars
import app.inject.transaction.ChargeResultSheet
import app.inject.transaction.TransactionResultDialog
import app.factory3.AppConfig
import app.factory3.Toggle as LoadingEvent
import app.factory3.MessageLocalizer
import app.factory3.observeLiveData as handleLiveData
import app.factory3.handleResult
import app.factory3.startQrScanner as showQrScanner
import app.factory3.toMap
import creditaccounts.viewmodel.CreditAccountsViewModel

class CreditAccountsFragment : BaseFragment() {

    /**
     * Each dialog reference is kept so that its show method can skip building a second sheet while
     * one is still added.
     */
    private var chargeDialog: ChargeResultSheet? = null

    private var inactiveDialog: AlertBottomSheet? = null

    private var infoDialog: NewAccountBottomSheet? = null

    private var transferDialog: TransactionResultDialog? = null

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws if it is called outside
     * that window.
     */
    private var viewBinding: FragmentCreditAccountsBinding? = null

    /**
     * Only resolved in onViewCreated, after injectCreditAccounts has filled this field.
     */
    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var viewModel: CreditAccountsViewModel
    /**
     * Deep link waiting to be handled. It is filled from the fragment arguments or from a
     * TokenEvent and cleared by processPendingUrl once it has been handled.
     */
    private var receivedUrl: String? = null
    /**
     * True until the first checkRecoveryPassword call. onResume sets it back to true on a new
     * foreground session, so the PIN can be asked again.
     */
    private var isFirstLaunch: Boolean = true
    /**
     * Last WalletInitProvider.foregroundTimestamp that isNewSession saw. It starts null, so the
     * first non-null timestamp counts as a new session.
     */
    private var lastInitTimestamp: Long? = null
    /**
     * Gson serialises an empty JsonObject as {}, so this is an empty JSON body for the startup
     * request.
     */
    private val emptyBody = RequestBody.create(
        "application/json".toMediaTypeOrNull(),
        JsonObject().toString()
    )

    private val TAG = "CreditAccountsFragment"
    /**
     * Account number handed back by the send-balance screen. Both empty and null mean that nothing
     * is pending, and handleChargeReceived consumes it.
     */
    private var pendingAccountNumber: String? = ""

    /**
     * setArrowVisible shows it when loading the list fails and hides it once accounts load.
     */
    var overlayImage: ImageView? = null
    /**
     * Bound to the main looper, so pollRunnable and its reposts run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    private var accountInfoFragment: FragmentInfoAccount? = null

    private lateinit var recoveryPasswordFragment: RecoveryPasswordFragment

    private var menuFragment: FragmentMenu? = null

    /**
     * Shows the PIN screen only on a first launch that also needs a PIN. Otherwise it goes
     * straight to polling and to the pending deep link.
     */
    private fun checkRecoveryPassword(isSessionRestart: Boolean) {
        if (isSessionRestart && isFirstLaunch) {
            EventBus.getDefault().post(LoadingEvent())
            // The callback refers to this lateinit field, which is safe because the callback runs
            // after the assignment has finished.
            recoveryPasswordFragment =
                RecoveryPasswordFragment { pinConfirmed: Boolean ->
                    if (!pinConfirmed) {
                        // A false result continues into the wallet: polling starts and the waiting
                        // deep link is handled.
                        recoveryPasswordFragment.closeFragment(true)
                        scheduleRefresh()
                        processPendingUrl()
                    } else {
                        recoveryPasswordFragment.closeFragment(true)
                        // A true result posts CityListRequestEvent instead, and neither polling
                        // nor the deep link runs.
                        EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
                    }
                }
            startFragmentDialog(recoveryPasswordFragment)
        } else {
            scheduleRefresh()
            processPendingUrl()
        }
        // Cleared on every path, so later list refreshes skip the PIN prompt until onResume arms
        // it again.
        isFirstLaunch = false
    }

    /**
     * Only stores the token. It is acted on the next time checkRecoveryPassword reaches
     * processPendingUrl, not at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeepLinkReceived(event: CityEventHandler.TokenEvent) {
        receivedUrl = event.token
    }

    /**
     * A non-empty status is turned into a localized title; only an empty status shows the raw
     * message. A null status differs from an empty string, so it takes the title branch too.
     */
    private fun showMessage(status: String?, message: String?) {
        val rootView = view?.rootView as ViewGroup
        // KitKat alone gets a top offset of dp24; every other API level uses 0.
        val topOffset = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            UiUtils.dp24
        } else {
            0
        }

        if (status != "") {
            TopSnackBars.showInGroup(
                requireActivity(), Snackbar.LENGTH_INDEFINITE,
                MessageLocalizer.getCheckoutStatusTitle(status), rootView, topOffset
            ).show()
        } else {
            TopSnackBars.showInGroup(
                requireActivity(), Snackbar.LENGTH_INDEFINITE, message,
                rootView, topOffset
            ).show()
        }
    }

    /**
     * Receives the results of getAccountByNumber, which are requested from onAccountSelected and
     * handleChargeReceived.
     */
    private fun observeAccounts() {
        handleLiveData(viewModel.getAccountByNumberResult()) {
            if (it != null) {
                it.handleResult(
                    {},
                    { account, _ ->
                        handleChargeReceived(account)
                    },
                    { status, message ->
                        if (status != "") {
                            TopSnackBars.show(
                                requireActivity(), Snackbar.LENGTH_INDEFINITE,
                                MessageLocalizer.getCheckoutStatusTitle(status)
                            ).show()
                        } else {
                            TopSnackBars.show(requireActivity(), Snackbar.LENGTH_INDEFINITE, message).show()
                        }
                        // Clearing the pending number after an error stops handleChargeReceived
                        // from requesting it later.
                        pendingAccountNumber = ""
                    },
                    {})
            }
        }
    }

    /**
     * Receives the results of getUserCreditAccounts. The swipe-refresh indicator follows the
     * loading, success, error and fourth callbacks.
     */
    private fun observeAccountsList() {
        handleLiveData(viewModel.getUserCreditAccountsResult()) {
            if (it != null) {
                it.handleResult({
                    getBinding().root.setSwipeRefreshing(true)
                }, { accounts, _ ->
                    getBinding().root.setSwipeRefreshing(false)
                    if (accounts != null && accounts.isNotEmpty()) {
                        handleAccountsLoaded(accounts)
                    } else {
                        // For an empty or null list, the view gets only the add-account
                        // placeholder when adding is allowed, or an empty list when it isn't.
                        getBinding().root.setAccounts(
                            addAccountOption(ArrayList()),
                            viewModel.isAddAccountAllowed()
                        )
                    }
                    // The PIN is needed only when it is enabled and more seconds than autoLockTime
                    // have passed since the last saved timestamp.
                    checkRecoveryPassword(viewModel.isPinCodeEnabled() && isAutoLockExpired())
                    EventBus.getDefault().post(CityEventHandler.CityShownEvent())
                    EventBus.getDefault().post(LoadingEvent())
                }, { status, message ->
                    getBinding().root.setSwipeRefreshing(false)
                    EventBus.getDefault().post(LoadingEvent())
                    setArrowVisible(true)
                    if (status != "") {
                        TopSnackBars.show(
                            requireActivity(), Snackbar.LENGTH_INDEFINITE,
                            MessageLocalizer.getCheckoutStatusTitle(status)
                        ).show()
                    } else {
                        TopSnackBars.show(requireActivity(), Snackbar.LENGTH_INDEFINITE, message).show()
                    }
                }, {
                    getBinding().root.setSwipeRefreshing(false)
                    EventBus.getDefault().post(LoadingEvent())
                })
            }
        }
    }

    /**
     * If loading the selected account fails, the error is logged and the account is fetched again
     * by its saved number through onAccountSelected.
     */
    private fun observeSelectedAccount() {
        handleLiveData(viewModel.creditAccountLiveData) {
            if (it != null) {
                it.handleResult(
                    {},
                    { creditAccount, _ -> handleSelectedAccount(creditAccount) },
                    { _, message -> Log.e("SqlError", message.toString()); onAccountSelected() },
                    {})
            }
        }
    }

    /**
     * Receives the results of scanQR. LoadingEvent is posted with true when the request starts and
     * with no argument on every other outcome.
     */
    private fun observeTransactions() {
        handleLiveData(viewModel.getTransactionResult()) {
            if (it != null) {
                it.handleResult({
                    EventBus.getDefault().post(LoadingEvent(true))
                }, { result, request ->
                    EventBus.getDefault().post(LoadingEvent())
                    // The second success argument is the request that produced the result, and its
                    // qrType decides what handleAction shows.
                    handleAction((request as ReqBodyTransaction).qrType, result)
                }, { status, message ->
                    EventBus.getDefault().post(LoadingEvent())
                    showMessage(status, message)
                }, {
                    EventBus.getDefault().post(LoadingEvent())
                })
            }
        }
    }

    /**
     * Receives the startup-info results that fetchAccounts asks for.
     */
    private fun observeAccountsUpdate() {
        handleLiveData(viewModel.getCreditAccountsData()) {
            if (it != null) {
                it.handleResult(
                    {},
                    { data, _ ->
                        getBinding().root.setSwipeRefreshing(false)
                        if (viewModel.isWalletVisible()) {
                            if (data?.size!! > 0) {
                                handleAccountsLoaded(data)
                                EventBus.getDefault().post(LoadingEvent())
                            } else {
                                // An empty startup list falls back to getUserCreditAccounts. Its
                                // observer calls checkRecoveryPassword again, but by then
                                // isFirstLaunch is false, so that second call only polls and
                                // handles the deep link.
                                viewModel.getUserCreditAccounts()
                            }
                            checkRecoveryPassword(viewModel.isPinCodeEnabled() && isAutoLockExpired())
                        } else {
                            EventBus.getDefault().post(LoadingEvent())
                            // When the wallet is not visible, the user sees a message looked up by
                            // a fixed code and is sent out through CityListRequestEvent.
                            TopSnackBars.show(
                                requireActivity(), Snackbar.LENGTH_INDEFINITE,
                                MessageLocalizer.findMessageByCode2("9080")
                            ).show()
                            EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
                        }
                    },
                    { status, message ->
                        getBinding().root.setSwipeRefreshing(false)
                        EventBus.getDefault().post(LoadingEvent())
                        if (status != "") {
                            TopSnackBars.show(
                                requireActivity(), Snackbar.LENGTH_INDEFINITE,
                                MessageLocalizer.getCheckoutStatusTitle(status)
                            ).show()
                        } else {
                            TopSnackBars.show(requireActivity(), Snackbar.LENGTH_INDEFINITE, message).show()
                        }
                        // A startup failure also leaves the wallet, unlike a failure in
                        // observeAccountsList, which stays and shows the arrow.
                        EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
                    },
                    {
                        getBinding().root.setSwipeRefreshing(false)
                        EventBus.getDefault().post(LoadingEvent())
                    })
            }
        }
    }

    private fun fetchAccounts() {
        // The result arrives in observeAccountsUpdate.
        viewModel.getStartupInfo(emptyBody, viewModel)
    }

    private fun handleTransactionClickInstance(
        transaction: TransactionView?,
        account: CreditAccountView?
    ) {
        // A null transaction shows nothing. A create_qr_charge transaction opens the charge sheet,
        // and any other type opens the transaction dialog.
        transaction?.let {
            if (it.type.equals("create_qr_charge")) {
                showQrChargeDialog(transaction, account)
            } else {
                showTransactionDialog(transaction, account)
            }
        }

    }

    private fun handleDeepLink(url: String) {
        // Open fragments and the three tracked dialogs are closed first, so the screen the link
        // opens is not hidden under them.
        closeOpenedFragments()
        dismissDialogs()
        try {
            val uri = DeepLinkParser(url)
            // Only links with exactly three path segments are handled. For example, segments
            // ending in qr and payment with an str query open send balance with str as the account
            // number.
            if (uri.pathSegments.size == 3) {
                if (uri.pathSegments[1] == "qr") {
                    if (uri.pathSegments[2] == "payment") {
                        if (uri.queryParams.isNotEmpty()) {
                            val transactionData = CreditAccountView()
                            transactionData.accountNumber = uri.queryParams["str"]
                            showSendBalance(transactionData, getBinding().root.canSendBalance)
                        }
                    } else if (uri.pathSegments[2] == "charges") {
                        // A qr/charges link scans str, prefixed with a fixed string, as if it came
                        // from the scanner, provided scanning is enabled.
                        handleChargeRequest("KUPAY:" + uri.queryParams["str"], getBinding().root.scannerEnabled)
                    }

                } else {
                    // Any second segment other than qr opens TransactionFragment with str. A qr
                    // link whose third segment is neither payment nor charges does nothing.
                    startFragmentDialog(TransactionFragment(uri.queryParams["str"]))
                }
            }
        } catch (e: Exception) {
            //ignore
        }
    }

    /**
     * Called with the qrType of the scan request and the transaction it returned.
     */
    private fun handleAction(qrType: String?, transaction: TransactionView?) {
        // The file calls loadCreditAccount before every read of viewModel.creditAccount.
        viewModel.loadCreditAccount()
        if ("account" == qrType) {
            val account = viewModel.creditAccount
            // An account QR opens send balance only if the current account can send. Otherwise it
            // falls through to the last branch, so the user sees the gift message.
            if (account?.canSendBalance() == true) {
                showSendBalance(transaction?.toAccountView, getBinding().root.canSendBalance)
                return
            }
        }
        if ("qr_charge" == qrType) {
            if (transaction?.type.equals("create_qr_charge")) {
                showQrChargeDialog(transaction, transaction?.toAccountView)
            } else {
                showTransactionDialog(transaction, transaction?.toAccountView)
            }
        } else {
            // Every qrType other than qr_charge ends here with a short success message.
            EventBus.getDefault().post(LoadingEvent())
            TopSnackBars.show(
                requireActivity(), Snackbar.LENGTH_SHORT,
                Strings.gift_added_successful
            ).show()
        }
    }

    /**
     * Every 5000 ms it stores the current epoch seconds. Because onPause removes it, the last
     * stored value is roughly when the screen was last seen.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            val tsLong = System.currentTimeMillis() / 1000
            viewModel.saveCurrentTime(tsLong.toString())
            handler.postDelayed(this, 5000)
        }
    }

    /**
     * True once for each new foreground timestamp, which it records so that a repeat call with the
     * same timestamp returns false.
     */
    private fun isNewSession(): Boolean {
        val current = WalletInitProvider.foregroundTimestamp

        return if (lastInitTimestamp != current) {
            lastInitTimestamp = current
            true
        } else {
            false
        }
    }

    /**
     * Compares in seconds, and the comparison is strict. For example, a timestamp saved at 1000, a
     * resume at 1400 and an autoLockTime of 300 give 400 > 300, so the lock has expired; exactly
     * 300 would not.
     */
    private fun isAutoLockExpired(): Boolean {

        val lastTimeOfDeparture = viewModel.currentTime

        val autoLockTime = viewModel.autoLockTime.current

        val tsLong = System.currentTimeMillis() / 1000
        val minus = tsLong - lastTimeOfDeparture
        Log.e("lastSeenALongTimeAgo", "lastTimeOfDeparture= " + lastTimeOfDeparture + " tsLong= " + tsLong + "  minus= " + minus + " autoLockTime= " + autoLockTime)
        return minus > autoLockTime
    }

    private fun handleSelectedAccount(account: CreditAccountView?) {
        // A null account changes nothing. Otherwise the list view, the stored current account and
        // any open account-info screen all get the new account.
        if (account != null) {
            getBinding().root.setCreditAccount(account)
            viewModel.saveCurrentCreditAccount(account)
            accountInfoFragment?.updateAccount(account)
        }
    }

    //send balance
    private fun showSendBalance(account: CreditAccountView?, showDialog: Boolean) {
        // When sending is not allowed, the inactive dialog is shown instead. The screen's callback
        // records the destination number for handleChargeReceived and then shows the result.
        if (showDialog) {
            startFragmentDialog(FragmentSendBalance(account) { transferData, accountNumber ->
                pendingAccountNumber = accountNumber
                handleTransactionClickInstance(transferData, transferData?.fromAccountView)
            })
        } else {
            showInactiveDialog()
        }
    }

    //charge creation
    private fun handleChargeRequest(qrData: String? = null, creditEnabled: Boolean) {
        // Scanning needs creditEnabled. With no qrData the camera scanner opens and an empty scan
        // is ignored; given data is scanned directly. Both paths scan with the current account
        // number, and the result goes to observeTransactions.
        if (creditEnabled) {
            viewModel.loadCreditAccount()
            if (qrData == null) {

                requireActivity().showQrScanner(
                    view?.rootView as ViewGroup
                ) { qrData: String ->
                    if (qrData.isNotEmpty()) {
                        viewModel.scanQR(qrData, viewModel.creditAccount?.accountNumber)
                    }
                }
            } else {
                viewModel.scanQR(qrData, viewModel.creditAccount?.accountNumber)

            }
        } else {
            showInactiveDialog()
        }
    }

    private fun showInactiveDialog() {
        // Uses the inactive texts by default and switches to the limited-account texts when the
        // amount string starts with a minus sign. For example, an amount of -12.50 is limited,
        // while a null amount keeps the inactive texts.
        var title = Strings.inactive_title
        var description = Strings.inactive_description
        val ok = Strings.ok
        viewModel.loadCreditAccount()
        val account = viewModel.creditAccount?.amount
        val firstLetter = account?.substring(0, 1)
        if (firstLetter == "-") {
            title = Strings.limited_account
            description = Strings.limited_account_description
        }
        inactiveDialog = AlertBottomSheet(title, description, ok)
        inactiveDialog?.show(childFragmentManager, inactiveDialog?.tag)
    }

    // qr charge
    private fun showQrChargeDialog(
        transaction: TransactionView?,
        account: CreditAccountView?
    ) {
        // The given account is saved as the current one before the sheet opens. The isAdded guard
        // stops repeated triggers from stacking sheets.
        viewModel.loadCreditAccount()
        if (account != null) {
            viewModel.saveCreditAccount(toCreditAccount(account))
        }
        if (chargeDialog?.isAdded != true) {
            chargeDialog = ChargeResultSheet {}
            chargeDialog?.setTransaction(transaction)
            chargeDialog?.show(childFragmentManager, chargeDialog?.tag)
        }
    }

    /**
     * The sheet's callback runs fetchAccounts again, so closing it through that callback reloads
     * the startup info.
     */
    private fun showInfoDialog() {
        if (infoDialog?.isAdded != true) {
            infoDialog = NewAccountBottomSheet { fetchAccounts() }
            infoDialog?.show(childFragmentManager, infoDialog?.tag)
        }
    }

    private fun showTransactionDialog(
        transaction: TransactionView?,
        account: CreditAccountView?
    ) {
        // The account is saved even when the transaction is null and no dialog opens.
        viewModel.loadCreditAccount()
        if (account != null) {
            viewModel.saveCreditAccount(toCreditAccount(account))
        }
        transaction?.let {
            if (transferDialog?.isAdded != true) {
                transferDialog = TransactionResultDialog(it) {}
                transferDialog?.show(childFragmentManager, transferDialog?.tag)
            }
        }
    }

    /**
     * Covers only the info, charge and transfer sheets; the inactive dialog is left open.
     */
    private fun dismissDialogs() {
        infoDialog?.dismiss()
        chargeDialog?.dismiss()
        transferDialog?.dismiss()
    }

    /**
     * Asks for the saved account again by its number. Its result goes to observeAccounts, and a
     * null or empty number makes no request.
     */
    private fun onAccountSelected() {
        viewModel.loadCreditAccount()
        val savedAccount = viewModel.creditAccount
        val accountNumber = savedAccount?.accountNumber
        if (accountNumber != null && accountNumber != "") {
            viewModel.getAccountByNumber(accountNumber)
        }
    }

    /**
     * The first account in the response becomes the current one, and the view gets a copy of the
     * response with the add option appended.
     */
    private fun handleAccountsLoaded(response: List<CreditAccountView>) {
        setArrowVisible(false)

        if (response.isNotEmpty()) {
            viewModel.saveCurrentCreditAccount(response[0])
        }

        getBinding().root.setAccounts(
            addAccountOption(response.toMutableList()),
            viewModel.isAddAccountAllowed()
        )
    }

    /**
     * Changes the list it is given, so callers pass a fresh copy. For example, three accounts with
     * adding allowed become four entries, the last being a placeholder that holds only the
     * ViewModel.
     */
    private fun addAccountOption(accounts: MutableList<CreditAccountView>): List<CreditAccountView> {
        if (viewModel.isAddAccountAllowed()) {
            accounts.add(CreditAccountView(baseViewModel = viewModel))
        }
        return accounts
    }

    /**
     * EventBus throws if the same subscriber registers twice, hence the guard.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Payloads for other project ids are dropped, and so is a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushReceived(event: CityEventHandler.ServiceEvent?) {

        event?.let {
            if (it.serviceId == AppConfig.getProjectId()) {
                handlePush(it.payload)
            }
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun processPendingUrl() {
        // The URL is cleared after handling, so each link is handled only once.
        receivedUrl?.let {
            handleDeepLink(it)
            receivedUrl = null
        }
    }

    private fun readArguments() {
        arguments?.let {
            // The arguments bundle keeps this value, so each time the view is recreated it reads
            // the URL again.
            receivedUrl = it.getString("RECEIVED_URL")
        }
    }

    private fun scheduleRefresh() {
        // A delay of zero runs the first tick at once, and the runnable then reposts itself every
        // five seconds.
        handler.postDelayed(pollRunnable, 0)
    }

    private fun getBinding(): FragmentCreditAccountsBinding = viewBinding!!

    /**
     * Registration lasts from attach to detach, longer than the view, which is why the token
     * handler only stores its value.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerEventBus()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentCreditAccountsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before anything else, so a launch URL is ready for the first
        // checkRecoveryPassword call.
        readArguments()
        val walletComponent = WalletInitProvider.getAppComponent()
        walletComponent.injectCreditAccounts(this)

        // Needs the injection on the line above, because factory is a lateinit field.
        viewModel =
            ViewModelProvider(
                this,
                factory.get()
            )[CreditAccountsViewModel::class.java]

        // All observers are attached before the first request below is sent.
        observeAccountsUpdate()
        observeAccounts()
        observeAccountsList()
        observeTransactions()
        observeSelectedAccount()
        Log.e("isConfigured2", WalletInitProvider.isUserValidated.toString())
        // A user who is not validated goes through the startup info, handled by
        // observeAccountsUpdate. A validated user fetches the list directly, handled by
        // observeAccountsList.
        if (!WalletInitProvider.isUserValidated) {
            fetchAccounts()
        } else {
            viewModel.getUserCreditAccounts()
        }
        setAccountsListener2()
        bindBackButton()
        bindAddButton()
    }

    private fun bindAddButton() {
        // The first header icon posts the same CityListRequestEvent that onBackPressed posts.
        getBinding().iconFirst.setOnClickListener {
            EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
        }
    }

    // The wallet's first screen: back leaves the wallet, as the close icon does.
    override fun onBackPressed(): Boolean {
        EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
        return true
    }

    private fun bindBackButton() {
        // The second header icon opens the menu.
        getBinding().iconSecond.setOnClickListener {
            showMenu()
        }
    }

    private fun showMenu() {
        // The close callback clears the reference, so handlePush updates the verified status only
        // while the menu is open.
        menuFragment = FragmentMenu {
            menuFragment = null
        }
        menuFragment?.let { startFragmentDialog(it) }
    }

    private fun showAccountInfo() {
        viewModel.loadCreditAccount()
        // The account is read again after loadCreditAccount, which picks up the account that the
        // click handler has just saved.
        val account = viewModel.creditAccount!!
        // The first callback drops the reference when the screen closes. The second saves an
        // edited account. While the reference is set, handleSelectedAccount pushes updates into
        // the screen.
        accountInfoFragment = FragmentInfoAccount(account, {
            accountInfoFragment = null
        }, { account ->
            viewModel.saveCreditAccount(toCreditAccount(account))
        })

        if (viewModel.creditAccount != null) {
            accountInfoFragment?.let { startFragmentDialog(it) }
        }
    }

    private fun handleChargeReceived(account: CreditAccountView) {
        // A result for the current account is saved, then any pending destination that belongs to
        // the user is requested and cleared. That second result no longer matches the saved
        // account, so it only updates the view. A pending number that is not the user's stays set.
        if (isSameAccount(account)) {
            getBinding().root.setCreditAccount(account)
            viewModel.saveCurrentCreditAccount(account)
            if (pendingAccountNumber != "" && pendingAccountNumber != null) {
                if (viewModel.hasCreditAccount(pendingAccountNumber)) {
                    viewModel.getAccountByNumber(pendingAccountNumber)
                    pendingAccountNumber = ""
                }
            }
        } else {
            getBinding().root.setCreditAccount(account)
        }
        EventBus.getDefault().post(CityEventHandler.CityShownEvent())
    }

    private fun setArrowVisible(visible: Boolean) {
        overlayImage?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reads push_type from the payload. For change_balance, the amount, blocked amount and account
     * number are saved. For change_validation_status, accepted stores the verified level and
     * refreshes an open menu; any other status stores the base key.
     */
    private fun handlePush(
        any: Any?
    ) {
        try {
            any?.let {
                val pushMap = any.toMap()
                val pushType = pushMap["push_type"] as String?
                if (pushType == "change_balance") {
                    viewModel.saveCreditAccount(
                        CreditAccount(
                            amount = pushMap["amount"] as String?,
                            blockedAmount = pushMap["blocked_amount"] as String?,
                            accountNumber = pushMap["account_number"] as String?
                        )
                    )
                } else if (pushType == "change_validation_status") {
                    val status = pushMap["status"] as String?
                    if (status == "accepted") {
                        viewModel.saveVerificationLevel(AppConfig.getVerifiedLevel())
                        menuFragment?.updateVerifiedStatus()
                    } else {
                        viewModel.saveVerificationLevel(AppConfig.getBaseKey())
                    }

                }
            }
        } catch (_: Exception) {
        }

    }

    private fun setAccountsListener2() {
        // Most callbacks first save the given account as the current one. Their boolean decides
        // between opening the screen and showing the inactive dialog.
        getBinding().root.setAccountsListener(object : CreditAccountCallbacks {
            override fun setAccountFavorite(account: CreditAccountView, active: Boolean) {
                // Opens the create-charge screen.
                showCreateChargeScreen(active)
            }

            override fun setAccountHidden(account: CreditAccountView, active: Boolean) {
                // Opens the cash screen.
                showCashScreen(active)
            }

            override fun setAccountEnabled(account: CreditAccountView, active: Boolean) {
                viewModel.saveCurrentCreditAccount(account)
                // Starts a charge scan with no data, which opens the camera scanner.
                handleChargeRequest(creditEnabled = active)
            }

            override fun setAccountSelectedState(account: CreditAccountView, isSelected: Boolean) {
                viewModel.saveCurrentCreditAccount(account)
                showIncreaseBalance(isSelected)
            }

            override fun setAccountVisible(account: CreditAccountView, active: Boolean) {
                viewModel.saveCurrentCreditAccount(account)
                showSendBalance(null, showDialog = active)
            }

            override fun onAccountClicked(account: CreditAccountView) {
                viewModel.saveCurrentCreditAccount(account)
                showAccountInfo()
            }

            override fun onAccountLongClicked(account: CreditAccountView) {
                viewModel.saveCurrentCreditAccount(account)
                // Opens TransactionFragment with no argument, unlike the deep-link path, which
                // passes str.
                startFragmentDialog(TransactionFragment())
            }

            override fun onRefresh() {
                showInfoDialog()
            }

            override fun onClear() {
                showInactiveDialog()
            }

            override fun onCancel() {
                fetchAccounts()
            }
        })
    }

    /**
     * On a new foreground session after the first launch, while the provider reports it is not
     * started, the PIN check is armed and run again. Otherwise polling resumes only after the
     * first check has run, because before that checkRecoveryPassword starts it.
     */
    override fun onResume() {
        super.onResume()
        if (isNewSession() && !isFirstLaunch && !WalletInitProvider.isStarted) {
            isFirstLaunch = true
            checkRecoveryPassword(viewModel.isPinCodeEnabled() && isAutoLockExpired())
        } else {
            if (!isFirstLaunch ) {
                scheduleRefresh()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping the poll leaves the last saved timestamp as the time the user left, which
        // isAutoLockExpired measures from.
        handler.removeCallbacks(pollRunnable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here because the fragment can outlive its view.
        viewBinding = null
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    private fun showCreateChargeScreen(show: Boolean) {
        // Each child screen's callback shows its result through handleTransactionClickInstance
        // with the transaction's source account.
        if (show) {
            startFragmentDialog(CreateChargeFragment {
                handleTransactionClickInstance(it, it?.fromAccountView)
            })
        } else {
            showInactiveDialog()
        }
    }

    private fun showCashScreen(show: Boolean) {
        // Same flow as the create-charge screen.
        if (show) {
            startFragmentDialog(CashFragment {
                handleTransactionClickInstance(it, it?.fromAccountView)
            })
        } else {
            showInactiveDialog()
        }
    }

    private fun showIncreaseBalance(show: Boolean) {
        if (show) {
            // Unlike the two screens above, this callback passes the transaction's destination
            // account.
            startFragmentDialog(FragmentIncreaseBalance { transition ->
                handleTransactionClickInstance(transition, transition.toAccountView)
            })
        } else {
            showInactiveDialog()
        }
    }

    /**
     * False whenever either number is null; otherwise the numbers are compared as strings. For
     * example, 123 against 123 gives true.
     */
    private fun isSameAccount(receivedAccount: CreditAccountView?): Boolean {
        viewModel.loadCreditAccount()
        val savedAccount = viewModel.creditAccount
        return if (receivedAccount?.accountNumber != null &&
            savedAccount?.accountNumber != null
        ) {
            receivedAccount.accountNumber == savedAccount.accountNumber
        } else {
            false
        }
    }

}
