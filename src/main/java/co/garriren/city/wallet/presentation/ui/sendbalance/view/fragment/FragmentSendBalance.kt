/*
 * Runs a screen for sending balance from the user's credit account to another account or a phone
 * number. On view creation it injects dependencies, builds the view model, subscribes to pre-bill
 * results, wires the form listener, binds the current credit account with a default send method
 * and clears the form. Saving or updating the form asks the view model for a pre-bill. A
 * successful result opens a confirmation bottom sheet, and a failed one shows an indefinite top
 * snack bar. Confirming in the sheet passes the transaction and the stored account number to
 * onTransactionResult and closes the screen.
 */
package co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import binding.SendBalanceMainBinding
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyTransaction
import com.google.android.material.snackbar.Snackbar
import app.injection.sendbalance.SendBalanceBottomSheet
import wallet.listener.CreditAccountEditListener
import app.di.screens.SendBalanceViewModel
import app.base.BaseFragment
import dagger.Lazy
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData

/**
 * onTransactionResult receives each confirmed transfer. Recreated by the framework, the screen has
 * no such callback, so it closes itself.
 */
class FragmentSendBalance(
    private val creditAccount: CreditAccountView?,
    private val onTransactionResult: (TransactionView, String) -> Unit
) : BaseFragment() {
    /**
     * With this constructor creditAccount is null, so setDestinationAccount leaves the destination
     * unset.
     */
    constructor() : this(null, { _, _ -> })
    private var _binding: SendBalanceMainBinding? = null
    /**
     * Assigned by injectSendBalance in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var sendBalanceViewModel: SendBalanceViewModel

    private var dialog: SendBalanceBottomSheet? = null

    /**
     * Only onCreditAccountUpdated sets this, so after the saved path it is still empty when handed
     * to onTransactionResult.
     */
    private var accountNumber: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SendBalanceMainBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        binding.root.hideKeyboard()
    }

    override fun onStop() {
        super.onStop()
        binding.root.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the next line, which reads the injected factory.
        WalletInitProvider.getAppComponent().injectSendBalance(this)
        sendBalanceViewModel = ViewModelProvider(this, factory.get())
            .get(SendBalanceViewModel::class.java)

        // These calls all read sendBalanceViewModel, so they must follow its assignment.
        observeTransactions()

        setupListeners()
        setupLayout()
        setDestinationAccount()
        binding.root.resetFormFields()
        if (savedInstanceState != null) closeFragment(false)
    }

    fun setupListeners() {
        binding.container.setVisibility(View.VISIBLE)
        binding.root.listener = object : CreditAccountEditListener {
            override fun onCreditAccountSaved(
                creditAccountView: CreditAccountView,
                name: String,
                number: String
            ) {
                // The updated path below does not turn on the progress bar here.
                setProgressBarVisible(true)
                // The last argument tags the target as a phone number; the updated path tags it as
                // an account number.
                sendBalanceViewModel.makePreBill(
                    creditAccountView.accountNumber,
                    name,
                    number,
                    "phone_number"
                )
            }

            override fun onCreditAccountUpdated(
                creditAccountView: CreditAccountView,
                name: String,
                number: String
            ) {
                accountNumber = number
                sendBalanceViewModel.makePreBill(
                    creditAccountView.accountNumber,
                    name,
                    number,
                    "account_number"
                )
            }

            override fun onRetry() {
                // The contacts screen reports a value and whether it is an account number, which
                // decides the field to prefill.
                openFragment(FragmentContacts {value, isAccountNumber ->
                    if (isAccountNumber) {
                        binding.root.prefillAccountNumber(
                            value,
                            "account_number"
                        )
                    } else {
                        binding.root.prefillPhoneNumber(
                            value,
                            "phone_number"
                        )
                    }
                })
            }

            override fun onCancel() {
                closeFragment(true)
            }

        }
    }

    /**
     * Falls back to "mobile" when the config has no entry for the current account.
     */
    private fun getSendMethod(): String {
        // If the config has no entry for the account, the default applies: null becomes "mobile",
        // which setupLayout maps to "phone_number".
        return sendBalanceViewModel.getConfig(
            "default_send_balance_method",
            sendBalanceViewModel.creditAccount?.accountNumber
        )?.value ?: "mobile"
    }

    /**
     * Throws if read before onCreateView or after onDestroyView, which includes observer callbacks
     * that fire outside that window.
     */
    private val binding: SendBalanceMainBinding
        get() = _binding!!

    fun setupLayout() {
        // Loads the account first, because both bindCreditAccount and getSendMethod read
        // sendBalanceViewModel.creditAccount.
        sendBalanceViewModel.loadCreditAccount()
        binding.root.bindCreditAccount(
            sendBalanceViewModel.creditAccount,
            if (getSendMethod() == "mobile") "phone_number" else "account_number"
        )
    }

    fun observeTransactions() {
        observeLiveData(sendBalanceViewModel.preBillResultLive) {
            it?.handleResult(
                {
                    setProgressBarVisible(true)
                },
                { transaction, response ->
                    setProgressBarVisible(false)
                    // The response is cast to ReqBodyTransaction, and a missing password is passed
                    // as an empty string.
                    showConfirmation(
                        password = (response as ReqBodyTransaction).password ?: "",
                        transaction = transaction
                    )
                },
                { code: String?, message: String? ->
                    setProgressBarVisible(false)
                    // Snack bars are placed in the root view group of the whole window, not in
                    // this fragment's layout.
                    val container = view?.rootView as ViewGroup
                    var additionalPadding = 0
                    // KitKat needs extra top padding for the snack bar
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        additionalPadding = UiUtils.dp24
                    }
                    // A non-empty error code is turned into text through MessageLocalizer;
                    // otherwise the server message is shown as it is.
                    if (!code.isNullOrEmpty()) {
                        TopSnackBars.showInGroup(
                            requireActivity(),
                            Snackbar.LENGTH_INDEFINITE,
                            MessageLocalizer.findMessageByCode2(code),
                            container,
                            additionalPadding
                        ).show()
                    } else {
                        TopSnackBars.showInGroup(
                            requireActivity(),
                            Snackbar.LENGTH_INDEFINITE,
                            message,
                            container,
                            additionalPadding
                        ).show()
                    }
                },
                {
                    setProgressBarVisible(false)
                }
            )
        }
    }

    fun setDestinationAccount() {
        // A null account keeps whatever destination the root view already holds.
        if (creditAccount == null) return
        binding.root.destinationCreditAccount = creditAccount
    }

    private fun showConfirmation(
        password: String,
        transaction: TransactionView?
    ) {
        // The phone-number flag is read once, when the sheet is built, so later form changes do
        // not reach it.
        dialog = SendBalanceBottomSheet(
            password,
            binding.root.isPhoneNumberSelected(),
            transaction,
            {
                // The callback receives the transaction confirmed in the sheet together with the
                // stored account number, and the screen closes afterwards.
                onTransactionResult(it, accountNumber)
                closeFragment(true)
            }
        ).also {
            it.show(childFragmentManager, it.tag)
        }
    }

    private fun setProgressBarVisible(visible: Boolean) {
        binding.root.setProgressBarVisibility(visible = visible)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree, which the fragment outlives.
        _binding = null
    }


}
