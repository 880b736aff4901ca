/*
 * Shows a bottom sheet for editing a credit account, sends the edit to ReceiveBalanceViewModel and
 * reports the outcome. It is built with three things: the host view that holds the success snack
 * bar, the account to show, and a callback that gets the updated account. onViewCreated injects
 * the factory, gets the view model and starts observing its results before it wires the input
 * listener, so no edit can be sent before results are watched. On success the callback gets the
 * account with the server's number and title, and the sheet closes.
 */
package wallet.creditaccount.ui

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.factory3.MessageLocalizer
import app.factory3.dpToPxOf
import app.factory3.getStatusBarHeight
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.resources.ids.ViewIds
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import app.wallet.accountinfo.ReceiveBalanceViewModel
import binding.EditCreditAccountBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.CreditAccountView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import dagger.Lazy

class EditCreditAccountDialog(
    private val dialogView: View,
    private var mCreditAccount: CreditAccountView,
    private var saveCreditAccount: (CreditAccountView) -> Unit
) : BottomSheetDialogFragment() {

    /**
     * The binding exists only between onCreateView and onDestroyView; reading viewBinding outside
     * that window throws.
     */
    private var _binding: EditCreditAccountBinding? = null
    private val viewBinding: EditCreditAccountBinding
        get() = _binding!!


    /**
     * Filled by injectEditCreditAccount in onViewCreated; the view model below cannot be created
     * before that.
     */
    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var rbViewModel: ReceiveBalanceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Chooses the dialog style by theme: the dark theme uses one style id and every other
        // theme uses the other.
        if (ThemeManager.getCurrentTheme().subtitle == "dark") {
            setStyle(STYLE_NORMAL, StringIds.titleTextId)
        } else {
            setStyle(STYLE_NORMAL, StringIds.errorTextId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditCreditAccountBinding.inflate(inflater, container, false)
        val bottomSheetDialog = dialog
        // Sheet setup waits until the dialog is shown, when its container can be found; if dialog
        // is null, no listener is set at all.
        bottomSheetDialog?.setOnShowListener { setupBottomSheet(it) }
        return viewBinding.root
    }

    private fun setupBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(ViewIds.viewIdLowerN)
        // If the container is not found, the sheet keeps its default behaviour and gets no slide
        // callback.
        bottomSheet?.let {
            val bottomSheetBehaviour = BottomSheetBehavior.from(it)
            // With collapsed skipped and the sheet opened expanded, dragging it down goes straight
            // to hidden, which onStateChanged turns into dismiss.
            bottomSheetBehaviour.setSkipCollapsed(true)
            bottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
            val statusBarHeight = resources.getStatusBarHeight()
            // Passes the status bar height to the view model before the first onSlide call.
            rbViewModel.setScreenOffset(statusBarHeight)
            viewBinding.root.setBackground(UiUtils.dp24)
            bottomSheetBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onSlide(view: View, progress: Float) {
                    // The view model's value is treated as dp and converted with the current
                    // context; when no context is attached, it is used raw as an int.
                    val backgroundPadding = rbViewModel.calculateTranslation(view, progress)
                    context?.let { viewBinding.root.setBackground(dpToPxOf(backgroundPadding, it).toInt()) }
                        ?: viewBinding.root.setBackground(backgroundPadding.toInt())
                }

                override fun onStateChanged(view: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.root.layoutDirection = UiUtils.getLayoutDirection()
        // Injection must come before factory.get() below, or reading the lateinit factory throws.
        WalletInitProvider.getAppComponent().injectEditCreditAccount(this)
        rbViewModel =
            ViewModelProvider(this, factory.get()).get(
                ReceiveBalanceViewModel::class.java
            )
        observeUiState()
        viewBinding.root.setAccount(mCreditAccount)
        bindListeners()
    }


    private fun observeUiState() {
        // Pending shows progress and blocks cancelling. Success shows a fixed message, copies the
        // returned number and title onto mCreditAccount, hands it to the callback and dismisses.
        // Failure shows a localized message for non-empty error text, and otherwise the error code
        // as text.
        observeLiveData(rbViewModel.getCreditAccount2()) { data ->
            data?.handleResult(
                onPending = {
                    showProgress(true)
                },
                onSuccess = { data, message ->
                    showProgress(false)
                    val message = Strings.message_edit_account_successfully
                    showMessage(message)
                    mCreditAccount.accountNumber = data?.accountNumber
                    mCreditAccount.title = data?.title
                    saveCreditAccount.invoke(mCreditAccount)
                    dismiss()
                },
                onFailure = { errorMessage, errorCode ->
                    showProgress(false)
                    if (errorMessage != "") {
                        showError(
                            MessageLocalizer.findMessageByCode2(errorMessage),
                            -2
                        )
                    } else {
                        // errorCode + "" turns the code into a string; both failure branches pass
                        // -2 as the duration.
                        showError(errorCode + "", -2)
                    }
                },
                onComplete = {
                    showProgress(false)
                }
            )
        }
    }

    private fun bindListeners() {
        viewBinding.root.setListener { account ->
            if (account != null) {
                val title = account.title
                if (title != null && title.length > 0) {
                    // The submitted account replaces mCreditAccount, so on success the server
                    // fields are written onto this edited object, not onto the one passed to the
                    // constructor.
                    mCreditAccount = account
                    rbViewModel.editAccount(account)
                } else {
                    val message = Strings.enter_account_name
                    showError(message, -3)
                }
            }
        }
    }

    private fun showProgress(status: Boolean) {
        viewBinding.root.setProgress(status)
        // While a request is pending, the sheet cannot be cancelled by back or an outside tap;
        // this is enabled again on success, failure or completion.
        isCancelable = !status
    }

    private fun showMessage(message: String) {
        // Uses the root of the host view passed in, not this sheet's view; success dismisses the
        // sheet right after calling this.
        val group = dialogView.rootView as ViewGroup
        // Only on KitKat is a dp24 offset used; every other version uses 0.
        val paddingOffset = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            UiUtils.dp24
        } else {
            0
        }
        TopSnackBars.showInGroup(requireActivity(), BOTTOM_SNACBAR_YELLOW, message, group, paddingOffset)
            .show()
    }

    private fun showError(message: String, duration: Int) {
        // The cast needs the fragment's view to exist; if view is null, the cast fails.
        val group = view?.rootView as ViewGroup
        val paddingOffset = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            UiUtils.dp24
        } else {
            0
        }
        TopSnackBars.showInGroup(
            context as Activity,
            duration,
            message,
            group,
            paddingOffset
        ).show()
    }

    private companion object {
        /**
         * Passed as the duration argument of TopSnackBars.showInGroup, the same slot as -2 and -3
         * in showError.
         */
        private const val BOTTOM_SNACBAR_YELLOW = -1
    }
}
