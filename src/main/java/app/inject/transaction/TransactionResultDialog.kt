/*
 * Shows one transaction in a bottom sheet that opens fully expanded and can be dragged down to
 * hide. Its action shares a link: the charge share URL for an unscanned QR charge, otherwise the
 * bill URL. onViewCreated posts a Toggle event, injects the factory, builds a fragment-scoped view
 * model, wires the action, reports true to the caller and binds the transaction. Closing,
 * cancelling and pausing all report false. The show listener relies on the view model already
 * being set in onViewCreated.
 */
package app.inject.transaction

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.device.ErrorReporter
import app.factory3.Toggle
import app.factory3.dpToPxOf
import app.factory3.getStatusBarHeight
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import app.wallet.transaction.TransactionViewModel
import binding.BottomSheetTransactionResultBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.TransactionView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import dagger.Lazy

/**
 * goneProgressBar gets true once the sheet is set up, and false when it closes, is cancelled or
 * pauses. The caller hides its spinner on either value and dismisses itself on false. Recreated by
 * the framework, the sheet has neither the transaction nor the caller, so it closes itself.
 */
class TransactionResultDialog(
    private val transaction: TransactionView?,
    private val goneProgressBar: ((Boolean) -> Unit)
) : BottomSheetDialogFragment() {
    /**
     * The framework uses this constructor when it recreates the sheet. It binds no transaction and
     * reports to nobody.
     */
    constructor() : this(null, {})

    private lateinit var viewBinding: BottomSheetTransactionResultBinding
    private lateinit var transactionViewModel: TransactionViewModel

    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>

    /**
     * close reports false before dismissing, so the caller hides its spinner and can dismiss
     * itself in the same step.
     */
    fun close() {
        goneProgressBar.invoke(false)
        dismiss()
    }

    private fun shareLink(url: String?) {

        // NEW_DOCUMENT starts the share target as a separate task entry. The URL travels as plain
        // text in EXTRA_TEXT.
        val applicableIntent = Intent(Intent.ACTION_SEND)
        applicableIntent.setType("text/plain");
        applicableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        applicableIntent.putExtra(Intent.EXTRA_TEXT, url);
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.data = Uri.parse(url)

        val shareIntent = Intent.createChooser(applicableIntent, Strings.message_intent_send_url)
        // EXTRA_INITIAL_INTENTS adds an open-the-URL option alongside the share targets in the
        // chooser.
        shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(viewIntent))

        startActivity(shareIntent)

        // The sheet dismisses right after launching the chooser. The caller then gets false
        // through onPause.
        dismiss()

    }

    private fun setupActionListener() {
        viewBinding.root.setOnActionListener { transaction ->
            try {
                // The check matches the one in TransactionProgressDialog, in reverse order. In the
                // other branch, a null shareBillUrl throws at !!, and the catch reports it without
                // sharing.
                if (transaction.type == "create_qr_charge" && transaction.chargeView?.status == "not_scanned") {
                    shareLink(transaction.chargeShareUrl)
                } else {
                    shareLink(transaction.shareBillUrl!!)
                }
            } catch (e: Exception) {
                ErrorReporter.reportException(e)
            }
        }
    }

    /**
     * Back or an outside touch cancels the sheet. Going through close reports false to the caller.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ThemeManager.getCurrentTheme().title == "dark") {
            setStyle(DialogFragment.STYLE_NORMAL, StringIds.titleTextId)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, StringIds.errorTextId)
        }
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = BottomSheetTransactionResultBinding.inflate(inflater, container, false)

        dialog?.setOnShowListener { dialogInterface ->

            val bottomSheetDialog = dialogInterface as BottomSheetDialog

            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(ViewIds.bottomSheet)

            bottomSheet?.let {

                val sheetBehavior = BottomSheetBehavior.from(bottomSheet)

                sheetBehavior.isHideable = true
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                transactionViewModel.scrollOffset = resources.getStatusBarHeight()

                viewBinding.root.setBackground(UiUtils.dp24)

                sheetBehavior.addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {

                    override fun onSlide(view: View, slideOffset: Float) {
                        val dpValue =
                            transactionViewModel.calculateScale(view, slideOffset)
                        // Like FilterDialog, the dp value is converted to pixels when a context
                        // exists and is otherwise truncated, so 8.9 becomes 8.
                        viewBinding.root.setBackground(context?.let {
                            dpToPxOf(dpValue, it).toInt()
                        } ?: dpValue.toInt())
                    }

                    override fun onStateChanged(view: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            // This calls dismiss directly rather than close. The false still
                            // reaches the caller through onPause as the fragment is removed.
                            dismiss()
                        }
                    }

                })
            }
        }
        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        // This also runs after close or a dismiss, so the caller may receive false more than once
        // and should tolerate repeats.
        goneProgressBar.invoke(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.root.layoutDirection = UiUtils.getLayoutDirection()
        // The Toggle event goes to the default EventBus before injection. Any subscribers are
        // outside this class.
        EventBus.getDefault().post(Toggle())
        WalletInitProvider.getAppComponent().injectTransactionResult(this)

        transactionViewModel = ViewModelProvider(
            this,
            factory.get()
        )[TransactionViewModel::class.java]

        setupActionListener()

        // True is reported only after the action listener is wired. The caller hides its spinner
        // and keeps itself open.
        goneProgressBar.invoke(true)

        transaction?.let {
            viewBinding.root.setTransaction(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
