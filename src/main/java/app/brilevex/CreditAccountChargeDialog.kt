/*
 * Shows a bottom sheet confirming a charge of a given amount to a credit account, and hands the
 * confirmCharge callback to the sheet's buttons. onCreate picks the sheet style from the current
 * theme. onCreateView registers a show listener that opens the sheet fully and dismisses it once
 * hidden, then inflates the binding. onViewCreated wires the buttons and fills in the details. The
 * binding exists only between onCreateView and onDestroyView.
 */
package app.brilevex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.resources.ids.Drawables
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import binding.ConfirmBottomSheetBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.CreditAccountView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CreditAccountChargeDialog(
    private val creditAccount: CreditAccountView,
    private val amount: String,
    private val confirmCharge: () -> Unit,
) : BottomSheetDialogFragment() {
    private var binding: ConfirmBottomSheetBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any subtitle other than "dark" falls through to the second style, so an unknown theme
        // gets that one.
        when (ThemeManager.getCurrentTheme().subtitle) {
            "dark" -> {
                setStyle(STYLE_NORMAL, StringIds.titleTextId)
            }

            else -> {
                setStyle(STYLE_NORMAL, StringIds.errorTextId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Configure the bottom sheet behavior once the dialog is shown
        dialog?.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            // The cast assumes the BottomSheetDialog that BottomSheetDialogFragment creates by
            // default; if no sheet view is found, no behavior is configured.
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(ViewIds.bottomSheet)

            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)

                // With the collapsed state skipped, a downward drag from expanded goes straight to
                // hidden.
                behavior.skipCollapsed = true

                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // Add a BottomSheetCallback to handle dismissal behavior
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                // Hidden is the only state acted on; every other state change is
                                // ignored.
                                dismiss() // Dismiss the dialog when hidden
                            }
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
            }
        }
        binding = ConfirmBottomSheetBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here pairs with the !! in viewBinding, so reading the view after onDestroyView
        // throws rather than holding a stale view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.root.setButtonListeners(confirmCharge) {
            this.dismiss()
        }
        // The amount is formatted by UiUtils.formatNumber before display, and the account number
        // is rendered as text through a string template.
        viewBinding.root.setDetails(
            title = Strings.charge_card_create_page_title,
            value = UiUtils.formatNumber(amount),
            currency = creditAccount.currencyName,
            accountValue = "${creditAccount.accountNumber}",
            iconId = Drawables.confirmIcon
        )
    }

    private val viewBinding
        get() = binding!!
}
