/*
 * Screen for creating a charge from a credit account. It inflates its binding and injects a
 * view-model factory. It then wires the view's account callback to a confirmation dialog, whose
 * confirmation asks the view model for a QR charge. The view model's chargeResult LiveData drives
 * the progress bar and the error snack bar. On success it closes the screen and passes the
 * transaction to onTransactionResult.
 */
package co.garriren.city.wallet.presentation.ui.createcharge.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import binding.CreateChargeBinding
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.city.wallet.presentation.model.TransactionView
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData
import createcharge.CreateChargeViewModel
import creditaccount.CreditAccountCallback
import app.brilevex.CreditAccountChargeDialog
import dagger.Lazy
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import javax.inject.Inject

/**
 * onTransactionResult shows the created charge. Recreated by the framework, the screen has no such
 * callback, so it closes itself.
 */
class CreateChargeFragment(
    private val onTransactionResult: (TransactionView) -> Unit,
) : BaseFragment() {
    /**
     * Used when the framework recreates the fragment; with this empty lambda a result would be
     * dropped, so onViewCreated closes a restored instance.
     */
    constructor() : this({})

    private lateinit var ccViewModel: CreateChargeViewModel

    /**
     * Set in onCreateView and not cleared here; each !! access assumes the view already exists.
     */
    private var viewBinding: CreateChargeBinding? = null

    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>

    private var dialog: CreditAccountChargeDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = CreateChargeBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onPause() {
        super.onPause()
        viewBinding!!.root.hideKeyboardAndScroll()
    }

    override fun onStop() {
        super.onStop()
        viewBinding!!.root.hideKeyboardAndScroll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must come before the next line, since factory is lateinit and is read there.
        WalletInitProvider.getAppComponent().injectCreateCharge(this)

        ccViewModel = ViewModelProvider(this, factory.get()).get(CreateChargeViewModel::class.java)

        observeTransactions()

        setupListener()

        setupOriginCreditAccount()

        viewBinding!!.root.resetAmountInput()
        // A non-null savedInstanceState means this instance was restored with the no-op callback,
        // so it closes rather than staying open.
        if (savedInstanceState != null) closeFragment(false)
    }

    private fun setupOriginCreditAccount() {
        ccViewModel.loadCreditAccount()
        // Passes whatever creditAccount holds right after loadCreditAccount returns.
        viewBinding!!.root.setOriginCreditAccount(ccViewModel.creditAccount)
    }

    private fun observeTransactions() {
        // handleResult gets four handlers in order. The first turns loading on. The second turns
        // it off, closes the screen and forwards non-null data. The third dismisses the dialog and
        // shows the error. The fourth only turns loading off. A null result is skipped.
        observeLiveData(ccViewModel.chargeResult) { result ->
            result?.handleResult(
                {
                    setLoading(true)
                },
                { data, _ ->
                    setLoading(false)
                    closeFragment(true)
                    data?.let { onTransactionResult(it) }
                },
                { code, message ->
                    dialog?.dismiss()
                    showMessage(code, message)
                },
                {
                    setLoading(false)
                }
            )
        }
    }

    private fun showMessage(code: String?, message: String?) {
        setLoading(false)
        // A non-empty code wins: it is looked up with findMessageByCode2 and message is ignored,
        // while a null or empty code shows message as is. Only KitKat gets a 24dp offset; every
        // other version gets 0.
        TopSnackBars.showInGroup(
            requireActivity(),
            -2,
            if (!code.isNullOrEmpty())
                MessageLocalizer.findMessageByCode2(code)
            else
                message,
            view?.rootView as ViewGroup,
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
                UiUtils.dp24
            else
                0,
        ).show()
    }

    private fun setupListener() {
        viewBinding!!.root.setListener(object : CreditAccountCallback {
            override fun onDismiss() {
                closeFragment(true)
            }

            override fun onAccountSelected(creditAccount: CreditAccountView, amount: String) {
                startCharge(creditAccount, amount)
            }
        })
    }

    private fun startCharge(
        account: CreditAccountView,
        amount: String,
    ) {
        // Prevents stacked dialogs: a new one is made only when none exists or the last one is no
        // longer added, so a second tap while a dialog is showing does nothing.
        if (dialog == null || dialog?.isAdded == false) {
            dialog = CreditAccountChargeDialog(account, amount) {
                // A null account number is sent as an empty string.
                ccViewModel.generateQrCharge(account.accountNumber.orEmpty(), amount)
            }

            dialog?.show(childFragmentManager, dialog?.tag)
        }
    }

    private fun setLoading(loading: Boolean) {
        // Shared by the result handlers in observeTransactions and by showMessage.
        viewBinding!!.root.setProgressBarVisibility(loading)
    }
}
