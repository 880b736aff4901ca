/*
 * Shows a simple alert in a bottom sheet with a title, a subtitle and an OK button that dismisses
 * it. onCreate picks the dialog style from the current theme, and onCreateView inflates the
 * binding and registers a show listener. onViewCreated then injects dependencies, builds the view
 * model and fills in the texts. When the dialog appears, the listener expands the sheet and ties
 * its background to slide progress through the view model; hiding the sheet dismisses the
 * fragment.
 */
package ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import binding.BottomSheetSimpleAlertBinding
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import creditaccounts.viewmodel.CreditAccountsViewModel
import app.resources.ids.ViewIds
import dagger.Lazy
import app.res.ids2.StringIds
import app.ui.style.UiUtils
import app.locale.ThemeManager
import app.factory3.dpToPxOf
import app.factory3.getStatusBarHeight

class AlertBottomSheet(
    private val title: String,
    private val subTitle: String,
    private val okButtonText: String
) : BottomSheetDialogFragment() {

    lateinit var viewModelFactory: Lazy<ViewModelProvider.Factory>
    lateinit var viewModel: CreditAccountsViewModel

    private var viewBinding: BottomSheetSimpleAlertBinding? = null
    /**
     * Throws if read before onCreateView assigns viewBinding.
     */
    private val binding get() = viewBinding!!

    fun close() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created; a theme subtitle of "dark"
        // selects one style and anything else selects the other.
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
    ): View? {

        viewBinding = BottomSheetSimpleAlertBinding.inflate(inflater, container, false)

        // The listener fires only once the dialog shows, which is after onViewCreated has assigned
        // viewModel, which setupBottomSheet reads.
        dialog?.setOnShowListener {
            it.setupBottomSheet(this)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first, because viewModelFactory is lateinit and reading it before
        // injectAlert assigns it throws.
        WalletInitProvider.getAppComponent().injectAlert(this)
        viewModel = ViewModelProvider(this, viewModelFactory.get()).get(
            CreditAccountsViewModel::class.java
        )

        binding.root.setTitle(title)
        binding.root.setSubTitle(subTitle)
        binding.root.setOkButtonText(okButtonText)
        binding.root.setClickListener { close() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private fun DialogInterface.setupBottomSheet(fragment: AlertBottomSheet) {
            // If the standard sheet frame is missing, setup is skipped and the sheet keeps its
            // default behaviour.
            val bottomSheet =
                (this as BottomSheetDialog).findViewById<FrameLayout>(ViewIds.bottomSheet) ?: return
            BottomSheetBehavior.from(bottomSheet).apply {
                // With collapse skipped, the sheet opens fully expanded and a downward drag goes
                // straight to hidden.
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED

                // Gives the view model the status bar height as the top of the usable area before
                // any slide amount is computed.
                fragment.viewModel.setViewportTop(
                    fragment.resources.getStatusBarHeight()
                )

                fragment.binding.root.setBackground(UiUtils.dp24)

                addBottomSheetCallback(
                    object : BottomSheetBehavior.BottomSheetCallback() {

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            val scrollAmount = fragment.viewModel.computeScrollAmount(
                                bottomSheet,
                                slideOffset
                            )
                            if (fragment.context != null) {
                                // With a context, the dp amount is converted to pixels; without
                                // one, the raw value is truncated and used as is.
                                fragment.binding.root.setBackground(dpToPxOf(scrollAmount, fragment.context!!).toInt())
                            } else {
                                fragment.binding.root.setBackground(scrollAmount.toInt())
                            }
                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                // Dragging the sheet away dismisses the fragment, just as the OK
                                // button does.
                                fragment.close()
                            }
                        }
                    }
                )
            }
        }
    }
}
