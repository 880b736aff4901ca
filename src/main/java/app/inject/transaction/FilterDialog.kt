/*
 * Shows a list of filter choices as a bottom sheet that opens fully expanded, can be dragged down
 * to hide, and closes after one pick. The caller supplies the filters, the highlighted index and a
 * callback. onViewCreated injects the factory, builds a view model scoped to this fragment and
 * binds the items. The show listener set in onCreateView reads that view model, which works
 * because the dialog is shown only after onViewCreated. Dragging the sheet resizes the root's
 * background through the view model's calculateScale.
 */
package app.inject.transaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.factory3.dpToPxOf
import app.factory3.getStatusBarHeight
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import app.wallet.transaction.TransactionViewModel
import binding.BottomSheetFilterBinding
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.FilterView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import dagger.Lazy

/**
 * Shows filter options as a bottom sheet. selectedIndex marks the current choice, and
 * onItemClickListener receives the tapped position. Recreated by the framework, the sheet has
 * neither the filters nor the listener, so it closes itself.
 */
class FilterDialog(
    private val filterView: FilterView?,
    private val selectedIndex: Int,
    private val onItemClickListener: ((Int) -> Unit)
) : BottomSheetDialogFragment() {
    /**
     * The framework uses this constructor when it recreates the sheet. With a null filterView,
     * setupItemClicks binds nothing, and the listener does nothing.
     */
    constructor() : this(null, 0, {})

    private lateinit var viewBinding: BottomSheetFilterBinding
    private lateinit var transactionViewModel: TransactionViewModel

    /**
     * This is set by injectFilter in onViewCreated. Lazy defers building the factory until get()
     * is called.
     */
    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>

    fun close() {
        dismiss()
    }

    private fun setupItemClicks() {
        filterView?.let {
            // Each tap passes its position to the caller before closing, so the caller's handler
            // runs while the sheet is still attached and at most one choice is handled per sheet.
            viewBinding.root.bindFilter(it, selectedIndex) { position ->
                onItemClickListener.invoke(position)
                close()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only an exact "dark" title picks the first style. Any other title, including a different
        // casing, gets the second.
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
        viewBinding = BottomSheetFilterBinding.inflate(inflater, container, false)

        dialog?.setOnShowListener { dialogInterface ->

            val bottomSheetDialog = dialogInterface as BottomSheetDialog

            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(ViewIds.bottomSheet)

            bottomSheet?.let {

                val sheetBehavior = BottomSheetBehavior.from(bottomSheet)

                sheetBehavior.isHideable = true
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                // The view model is scoped to this fragment, so this offset does not reach other
                // screens' instances.
                transactionViewModel.scrollOffset = resources.getStatusBarHeight()

                viewBinding.root.setBackground(UiUtils.dp24)

                sheetBehavior.addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {


                    override fun onSlide(view: View, slideOffset: Float) {

                        val dpValue =
                            transactionViewModel.calculateScale(view, slideOffset)
                        // With a context, the dp value from calculateScale is converted to pixels.
                        // Without one, the raw dp value is used and truncated, so 12.7 becomes 12.
                        context?.let {
                            viewBinding.root.setBackground(dpToPxOf(dpValue, it).toInt())
                        } ?: viewBinding.root.setBackground(dpValue.toInt())
                    }


                    override fun onStateChanged(view: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            close()
                        }
                    }

                })

            }
        }

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before factory.get(), or the lateinit factory throws
        // UninitializedPropertyAccessException.
        WalletInitProvider.getAppComponent().injectFilter(this)

        transactionViewModel = ViewModelProvider(
            this,
            factory.get()
        )[TransactionViewModel::class.java]

        setupItemClicks()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
