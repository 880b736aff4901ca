/*
 * Shows a bottom-sheet dialog that asks the user to confirm sending a prepared transaction, then
 * submits it through SendBalanceViewModel. The view model is injected and created in
 * onViewCreated, and the observer is attached before the buttons are wired, so a confirm tap
 * always has a listener for its result. The confirm button calls newTransaction, and the result
 * comes back through newTransactionResultLive. On success the sheet dismisses itself and passes
 * the created transaction to the caller. On error it shows a top snackbar and stays open.
 */
package app.injection.sendbalance

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.di.screens.SendBalanceViewModel
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.resources.ids.Drawables
import app.resources.ids.ViewIds
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import binding.ConfirmBottomSheetBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.TransactionView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import dagger.Lazy
import result2.OperationResult
import result2.Result

/**
 * Confirms a prepared transaction; onTransactionResult gets the created transaction only after a
 * successful request. Recreated by the framework, the sheet has no transaction or callback, so it
 * closes itself.
 */
class SendBalanceBottomSheet(
    tag: String?,
    private val useMobileNumber: Boolean,
    private val transaction: TransactionView?,
    private val onTransactionResult: (TransactionView) -> Unit,
) : BottomSheetDialogFragment() {
    /**
     * The framework uses this no-arg constructor when it recreates the fragment; the empty
     * callback means any result after recreation is discarded, and the tag parameter is not stored
     * anywhere.
     */
    constructor() : this(null, false, null, {})

    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>

    private lateinit var sendBalanceViewModel: SendBalanceViewModel
    private var viewBinding: ConfirmBottomSheetBinding? = null
    /**
     * Runs when the dialog is shown: it opens the sheet fully expanded and skips the collapsed
     * state, so dragging it down hides it instead of leaving it half open.
     */
    private val onDialogShow: (DialogInterface?) -> Unit = { dialogInterface ->
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(ViewIds.viewIdLowerN) as FrameLayout?
        if (bottomSheet != null) {
            val sheetBehavior = BottomSheetBehavior.from(bottomSheet)
            sheetBehavior.setSkipCollapsed(true)
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(
                    bottomSheet: View,
                    slideOffset: Float,
                ) {
                }

                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int,
                ) {
                    // Without this, a sheet swiped to hidden would leave the fragment and its
                    // dialog alive with nothing visible.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        this@SendBalanceBottomSheet.dismiss()
                    }
                }
            })
        }
    }

    /**
     * Throws NullPointerException if used before onCreateView assigns viewBinding.
     */
    private fun getBinding(): ConfirmBottomSheetBinding = viewBinding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val style: Int

        // The dialog style depends on whether the current theme's title is exactly "dark".
        if (ThemeManager.getCurrentTheme().title == "dark")
            style = StringIds.titleTextId
        else
            style = StringIds.errorTextId
        setStyle(STYLE_NORMAL, style)
        if (savedInstanceState != null) dismiss()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // DialogFragment creates its dialog before onCreateView, so the show listener is attached
        // before the dialog appears.
        if (getDialog() != null) {
            getDialog()!!.setOnShowListener(onDialogShow)
        }
        viewBinding =
            ConfirmBottomSheetBinding.inflate(inflater, container, false)
        val view: View? = getBinding().root
        return view!!
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must happen before factory is read on the next statement; reading the lateinit
        // factory earlier throws UninitializedPropertyAccessException.
        WalletInitProvider.getAppComponent().injectSendBalanceSheet(this)

        sendBalanceViewModel =
            ViewModelProvider(this, factory.get()).get(
                SendBalanceViewModel::class.java
            )
        observeViewModel()

        // Each text field is built as a nullable value plus "", so a missing part shows as the
        // text null rather than failing. The avatar URL is fileUrl joined to the avatar path, or
        // empty when there is no avatar.
        val fileUrl: String? = sendBalanceViewModel.fileUrl
        getBinding().root.setDetails(
            Strings.send_balance_page_title,
            (transaction?.toAccountView?.userView?.name + ""),
            if (!useMobileNumber) (transaction?.toAccountView?.accountNumber + "") else (transaction?.toAccountView?.userView?.mobile + ""),
            (transaction?.formattedAmount + ""),
            (transaction?.currencyName + ""),
            (transaction?.fromAccountView?.accountNumber + ""),
            Drawables.sendBalanceIcon,
            if (transaction?.toAccountView?.userView?.avatar != null) fileUrl + transaction.toAccountView?.userView?.avatar else ""
        )
        // The first listener confirms and the second cancels. The request reuses the source
        // account, amount and currency, and the destination account number from the transaction
        // passed in.
        getBinding().root.setButtonListeners({
            sendBalanceViewModel.newTransaction(
                transaction?.fromAccountView?.accountNumber,
                transaction?.amount,
                transaction?.fromAccountView?.currency,
                transaction?.toAccountView?.accountNumber,
                ""
            )
        }, { this@SendBalanceBottomSheet.dismiss() })
    }

    private fun setProgressVisible(
        visible: kotlin.Boolean,
    ) {
        getBinding().root.setProgressBarVisibility(visible)
    }

    private fun observeViewModel() {
        observeLiveData(
            sendBalanceViewModel.newTransactionResultLive,
            { result: Result<TransactionView>? ->
                if (result != null) {
                    // handleResult takes four handlers: the first does nothing, the second gets
                    // the created transaction, the third gets an error code and message, and the
                    // last only hides progress.
                    result.handleResult(
                        {},
                        { data: TransactionView, response: OperationResult? ->
                            setProgressVisible(false)
                            // Dismissal is requested before the caller receives the transaction.
                            dismiss()
                            onTransactionResult.invoke(data)
                        },
                        { code: String?, message: String? ->
                            setProgressVisible(false)

                            val snackBarTopMargin: Int

                            // The snackbar is attached to the root of the window holding this
                            // view, so it shows above the sheet. The cast throws if the view is
                            // already gone.
                            val rootView: ViewGroup = getView()?.getRootView() as ViewGroup

                            val sdkVersion: Int = Build.VERSION.SDK_INT
                            // Only SDK 19 (KitKat) gets a dp24 top margin; every other version
                            // uses 0.
                            if (sdkVersion == Build.VERSION_CODES.KITKAT)
                                snackBarTopMargin = UiUtils.dp24
                            else
                                snackBarTopMargin = 0
                            // A non-empty code is turned into a localized message. A null code
                            // also takes this branch, and only an empty code falls back to the raw
                            // message. Either snackbar stays until it is dismissed.
                            if (code != "")
                                TopSnackBars.showInGroup(
                                    requireActivity(),
                                    Snackbar.LENGTH_INDEFINITE,
                                    MessageLocalizer.findMessageByCode2(code),
                                    rootView,
                                    snackBarTopMargin
                                ).show()
                            else
                                TopSnackBars.showInGroup(
                                    requireActivity(),
                                    Snackbar.LENGTH_INDEFINITE,
                                    message,
                                    rootView,
                                    snackBarTopMargin
                                ).show()

                        },
                        { setProgressVisible(false) })
                }
            })
    }
}
