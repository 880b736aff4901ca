/*
 * Bottom sheet for a created charge that opens fully expanded. onCreateView inflates the binding
 * and sets the expand-on-show hook. onViewCreated injects the factory, builds the
 * TransactionViewModel, wires share and copy, binds the stored transaction and reports true. A
 * transaction can be stored before the view exists or pushed into the live view later, and the
 * binding is dropped again in onDestroyView.
 */
package app.inject.transaction

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.resources.ids.ViewIds
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import app.wallet.transaction.TransactionViewModel
import binding.BottomSheetChargeResultBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.TransactionView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import dagger.Lazy

/**
 * The result of a created QR charge: its QR code (wallet_qr_prefix:code), amount and accounts,
 * with share (the charge's share link) and copy (the code). onResult gets true once the sheet is up
 * and false when it goes.
 */
class ChargeResultSheet(private val onResult: (Boolean) -> Unit) : BottomSheetDialogFragment() {

    /**
     * Filled by the injection in onViewCreated. Lazy delays creating the factory until get() is
     * called.
     */
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var viewModel: TransactionViewModel
    private var viewBinding: BottomSheetChargeResultBinding? = null
    /**
     * Kept here so that a transaction given before the view exists can still be bound in
     * onViewCreated.
     */
    private var transaction: TransactionView? = null

    fun setTransaction(transaction: TransactionView?) {
        this.transaction = transaction
        if (viewBinding != null) bind()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is chosen in onCreate because setStyle must run before the dialog is created.
        if (ThemeManager.getCurrentTheme().title == "dark") {
            setStyle(DialogFragment.STYLE_NORMAL, StringIds.titleTextId)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, StringIds.errorTextId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BottomSheetChargeResultBinding.inflate(inflater, container, false)
        viewBinding = binding
        // When the dialog shows, its sheet frame is found by id and forced to expanded with the
        // collapsed state skipped, so the sheet never rests half open.
        dialog?.setOnShowListener { dialogInterface ->
            (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(ViewIds.bottomSheet)?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the next line, which reads factory; without it the lateinit throws.
        WalletInitProvider.getAppComponent().injectChargeResult(this)
        viewModel = ViewModelProvider(this, factory.get())[TransactionViewModel::class.java]
        viewBinding!!.root.setBackground(UiUtils.dp24)
        viewBinding!!.root.setClickListeners(
            { shareLink(it.chargeShareUrl) },
            { copy(it) }
        )
        // Binds whatever transaction was stored before the view existed.
        bind()
        // Reported only after the content is bound.
        onResult(true)
    }

    private fun bind() {
        // The QR prefix comes from the "wallet_qr_prefix" config entry, and a missing entry passes
        // null.
        viewBinding?.root?.bindTransaction(transaction, viewModel.getConfigView("wallet_qr_prefix")?.value)
    }

    private fun shareLink(url: String?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(send, Strings.message_intent_send_url))
    }

    private fun copy(code: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The code serves as both the clip's label and its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(code, code))
        TopSnackBars.show(requireActivity(), Snackbar.LENGTH_SHORT, Strings.message_charge_code_copied).show()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reported on any dismiss, after the framework's own handling.
        onResult(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, setTransaction only stores the value until a new view is created.
        viewBinding = null
    }
}
