/*
 * Shows a confirmation sheet for a cash-out: it fills the binding's root with the details of the
 * given TransactionView and, on confirm, calls CashViewModel.newCash. The result arrives through
 * newCashResultLiveData. Success dismisses the sheet and then passes the returned TransactionView
 * to onTransactionResult. Failure shows an error snackbar inside the sheet. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package app.iban.ui

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.di.viewmodels.CashViewModel
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.resources.ids.Drawables
import app.resources.ids.ViewIds
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import dagger.Lazy
import binding.ConfirmBottomSheetBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.TransactionView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject

/**
 * isWithIban picks the labels and destination shown, IBAN with the account number or cash with
 * branches. onTransactionResult receives the transaction the server returns, not the one passed
 * in.
 */
class ConfirmTransactionBottomSheet(private val transaction : TransactionView?, private val isWithIban : Boolean, private val onTransactionResult : (transactionView : TransactionView?) -> Unit) : BottomSheetDialogFragment() {

    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var cashViewModel: CashViewModel
    private var _viewBinding: ConfirmBottomSheetBinding? = null
    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView.
     */
    private val viewBinding get() = _viewBinding!!
    /**
     * Runs from the show listener. If the view with ViewIds.bottomSheetId is found, the sheet
     * opens expanded at content height, and dragging it to hidden dismisses the fragment.
     */
    private fun configureBottomSheet(dialog: DialogInterface) {
        val bottomSheetDialog = dialog as BottomSheetDialog

        val bottomSheet = bottomSheetDialog
            .findViewById<FrameLayout>(ViewIds.bottomSheetId)

        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.isFitToContents = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
            })
        }
    }

    private fun observeViewModel() {
        // Null results are ignored. On success the sheet is dismissed before the callback runs. On
        // failure the snackbar attaches to this sheet's root, with a top inset only on API 19. A
        // non-empty code is localised and an empty one shows the raw message, both with duration
        // -2.
        observeLiveData(cashViewModel.newCashResultLiveData) { result ->
            result?.handleResult(
                onPending = {
                    setProgressVisible(true)
                },
                onSuccess = { transactionView, _ ->
                    setProgressVisible(false)
                    dismiss()
                    onTransactionResult(transactionView)
                },
                onFailure = { code, message ->
                    setProgressVisible(false)
                    val rootView = view?.rootView as ViewGroup
                    val TOP_INSERT = if (Build.VERSION.SDK_INT === 19) UiUtils.getStatusBarHeight(requireActivity()) else 0
                    val activity = requireActivity()
                    if (code != "") {
                        val sb = TopSnackBars.showInGroup(activity, -2, MessageLocalizer.findMessageByCode2(code), rootView, TOP_INSERT)
                        sb.show()
                    } else {
                        val sb = TopSnackBars.showInGroup(activity, -2, message, rootView, TOP_INSERT)
                        sb.show()
                    }
                },
                onComplete = {
                    setProgressVisible(false)
                })
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        // The binding's root is a custom view that exposes its own progress bar toggle.
        viewBinding.root.setProgressBarVisibility(visible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style resource depends on the theme subtitle, in the same way as in the add-IBAN
        // sheet.
        setStyle(
            STYLE_NORMAL,
            when (ThemeManager.getCurrentTheme().subtitle) {
                "dark" -> StringIds.titleTextId
                else -> StringIds.errorTextId
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Hooked before the dialog is shown, so the expanded behaviour is applied when it appears.
        dialog?.setOnShowListener {
            configureBottomSheet(it)
        }
        // Inflated without attaching; the fragment adds the returned root itself.
        _viewBinding = ConfirmBottomSheetBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before factory.get() below; the view model is scoped to this fragment.
        WalletInitProvider.getAppComponent().injectConfirmTransaction(this)
        cashViewModel = ViewModelProvider(this, factory.get()).get(CashViewModel::class.java)
        observeViewModel()
        // Arguments in order: title, method label, destination (the account number for IBAN,
        // branches for cash), amount, currency name, source account and icon. A null transaction
        // turns each templated value into the text null.
        viewBinding.root.setDetails(Strings.cash_out,
            when (isWithIban) {
                true -> Strings.iban
                else -> Strings.cash
            },
            when (isWithIban) {
                true -> "${transaction?.toAccountView?.accountNumber}"
                else -> Strings.garriren_branches
            },
            "${transaction?.formattedAmount}",
            "${transaction?.currencyName}",
            "${transaction?.fromAccountView?.accountNumber}",
            Drawables.cashOutIcon)
        viewBinding.root.setButtonListeners(
            {
                // The first listener confirms. Missing source, amount or destination values are
                // sent as empty strings, and the fourth argument is always empty.
                cashViewModel.newCash(transaction?.fromAccountView?.accountNumber ?: "", transaction?.amount ?: "", transaction?.toAccountView?.accountNumber ?: "", "")
            },
            {
                dismiss()
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view, so later reads of viewBinding fail instead of touching
        // a destroyed view.
        _viewBinding = null
    }

}
