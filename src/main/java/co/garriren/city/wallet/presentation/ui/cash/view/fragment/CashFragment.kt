/*
 * Shows the cash checkout screen: it wires a CashViewModel to the CashBalanceBinding layout, sends
 * the confirmed account, amount and description to checkoutPreBill, and reacts to the result
 * LiveData. Setup in onViewCreated runs in a fixed order: injection, view model, result observer,
 * account load, layout listener and binding. A successful checkout opens a
 * ConfirmTransactionBottomSheet. Confirming it closes the screen and passes the transaction to the
 * constructor callback. Failures show an indefinite top snackbar over the activity's root view.
 */
package co.garriren.city.wallet.presentation.ui.cash.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import binding.CashBalanceBinding
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyTransaction
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import app.iban.ui.ConfirmTransactionBottomSheet
import app.iban.ui.IbanListDialog
import wallet.view.CreditAccountActionListener
import app.di.viewmodels.CashViewModel
import app.base.BaseFragment
import dagger.Lazy
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData

/**
 * The callback receives the transaction from the confirmation sheet once the user confirms it.
 * Recreated by the framework, the screen has no such callback, so it closes itself.
 */
class CashFragment(
    private val onTransactionResult: (TransactionView?) -> Unit
) : BaseFragment() {
    constructor() : this({})

    /**
     * Dagger fills this field in onViewCreated, and it is read only after that, when the view
     * model is created.
     */
    @Inject lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var cashViewModel: CashViewModel
    private var _viewBinding: CashBalanceBinding? = null
    /**
     * Throws if read before onCreateView has assigned the binding.
     */
    private val viewBinding: CashBalanceBinding
        get() = _viewBinding!!
    private var passwordDialog: ConfirmTransactionBottomSheet? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding = CashBalanceBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * The keyboard is hidden in both onPause and onStop, so it is dismissed however the screen
     * leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        viewBinding.root.hideKeyboard()
    }

    override fun onStop() {
        super.onStop()
        viewBinding.root.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before factory.get() below, because the lateinit factory is empty until
        // injection.
        WalletInitProvider.getAppComponent().injectCash(this)

        cashViewModel =
            ViewModelProvider(
                this,
                factory.get()
            )[CashViewModel::class.java]

        // The observer is registered before the account load and before any checkout request can
        // start.
        observeTransactionState()
        cashViewModel.loadCreditAccount()

        setupBalanceListener()
        // Reads the view model's current credit account and the checkout method derived from it at
        // this point.
        bindBalanceLayout()
        viewBinding.root.resetAmountInput()
        // Runs after full setup, so a recreated screen is built and then closed at once without
        // notifying.
        if (savedInstanceState != null) closeFragment(false)
    }

    private fun bindBalanceLayout() {
        viewBinding.root.bindCreditAccount(
            cashViewModel.creditAccount,
            getCheckoutMethod()
        )
    }

    private fun observeTransactionState() {
        // handleResult takes four handlers in order: loading, success, failure and session expiry.
        // Every one except loading hides the progress bar.
        observeLiveData(cashViewModel.checkoutResultLiveData) {
            it?.handleResult(
                // isLoading
                {
                    setProgressBarVisibility2(true)
                },

                // onSuccess
                { code, body ->
                    setProgressBarVisibility2(false)
                    // The success body must be a ReqBodyTransaction, or the cast throws. A null
                    // password becomes "". The code argument is the TransactionView passed to the
                    // sheet.
                    showTransactionDialog((body as ReqBodyTransaction).password ?: "", code)
                },

                // onFailure
                { errorCode, errorMessage ->
                    setProgressBarVisibility2(false)

                    // The host for the snackbar is the root of the whole window, not this
                    // fragment's own view.
                    val group: ViewGroup = view?.rootView as ViewGroup
                    // Only on API 19 (KitKat) is the snackbar shifted by UiUtils.dp24. Every other
                    // version uses 0.
                    val offset = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) UiUtils.dp24 else 0

                    // A non-empty code is translated through MessageLocalizer, so code "E12" shows
                    // that code's localized text. An empty code shows the raw errorMessage
                    // instead.
                    if (errorCode != "") {
                        val errorMsg = MessageLocalizer.findMessageByCode2(errorCode)
                        TopSnackBars.showInGroup(
                            requireActivity(),
                            Snackbar.LENGTH_INDEFINITE,
                            errorMsg,
                            group,
                            offset
                        ).show()
                    } else {
                        TopSnackBars.showInGroup(
                            requireActivity(),
                            Snackbar.LENGTH_INDEFINITE,
                            errorMessage,
                            group,
                            offset
                        ).show()
                    }
                },

                // isSessionExpire
                {
                    // Session expiry only clears the progress bar. No message is shown here.
                    setProgressBarVisibility2(false)
                }
            )
        }
    }

    private fun setupBalanceListener() {
        viewBinding.root.setListener(object : CreditAccountActionListener {

            override fun onCancel() {
                closeFragment(true)
            }

            override fun onCreditAccountConfirmed(
                creditAccount: CreditAccountView,
                amount: String,
                description: String
            ) {
                // A null account number is sent as "", and the fourth argument is always "".
                cashViewModel.checkoutPreBill(
                    creditAccount.accountNumber.orEmpty(),
                    amount,
                    description,
                    ""
                )
            }

            override fun onRetry() {
                val group: ViewGroup = view?.rootView as ViewGroup
                // The IBAN picked in the dialog is written straight into the balance layout.
                val dialog = IbanListDialog(group) { iban ->
                    viewBinding.root.setInternationalBankAccountNumber(iban)
                }
                dialog.show(childFragmentManager, "Progress Dialog")
            }
        })
    }

    private fun showTransactionDialog(
        password: String,
        transaction: TransactionView?
    ) {
        // The second argument is true when the layout is not in cash mode. On confirmation the
        // fragment closes before the callback receives the transaction.
        passwordDialog = ConfirmTransactionBottomSheet(transaction, !viewBinding.root.isCashMode()) {
            closeFragment(true)
            onTransactionResult(it)
        }

        passwordDialog!!.show(
            childFragmentManager,
            passwordDialog?.tag
        )
    }

    fun setProgressBarVisibility2(isVisible: Boolean) {
        viewBinding.root.setProgressBarVisibility(isVisible)
    }

    /**
     * Looks up "default_checkout_method" for the current account's number. It returns "iban" when
     * there is no config or its value is null.
     */
    fun getCheckoutMethod(): String {
        val creditAccount = cashViewModel.creditAccount
        val config = cashViewModel.getConfig(
            "default_checkout_method",
            creditAccount?.accountNumber
        )

        return config?.value ?: "iban"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
