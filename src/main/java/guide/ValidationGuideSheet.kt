/*
 * Shows a bottom sheet dialog fragment whose content comes from a view binding. onCreate picks the
 * dialog style from the current theme's subtitle, which has to happen before the fragment builds
 * its dialog. onCreateView inflates the binding and registers a show listener, and onViewCreated
 * sets the layout direction. When the dialog shows, setupBottomSheet opens the sheet fully
 * expanded and dismisses the fragment once the sheet is hidden. The binding exists only between
 * onCreateView and onDestroyView.
 */
package guide

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import binding.BottomSheetValidationGuideBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.resources.ids.ViewIds
import app.res.ids2.StringIds
import app.locale.ThemeManager
import app.ui.style.UiUtils

class ValidationGuideSheet : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so it does not hold the view hierarchy
     * after the view is gone.
     */
    private var binding: BottomSheetValidationGuideBinding? = null

    /**
     * Throws if read while binding is null, that is, before onCreateView or after onDestroyView.
     */
    val viewBinding: BottomSheetValidationGuideBinding
        get() = binding!!

    var cachedViews: MutableMap<Int, View> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any subtitle other than "dark" falls through to the second style.
        if (ThemeManager.getCurrentTheme().subtitle == "dark") {
            setStyle(STYLE_NORMAL, StringIds.titleTextId)
        } else {
            setStyle(STYLE_NORMAL, StringIds.errorTextId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetValidationGuideBinding.inflate(inflater, container, false)
        // With no dialog, no show listener is set, so the sheet is neither expanded nor wired to
        // dismiss.
        if (dialog != null) {
            dialog?.setOnShowListener { dialogInterface ->
                setupBottomSheet(this, dialogInterface)
            }
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released after super.onDestroyView so nothing reaches the destroyed views
        // through it.
        binding = null
        clearViews()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.root.layoutDirection = UiUtils.getLayoutDirection()
    }

    fun clearViews() {
        cachedViews.clear()
    }

    // Expands the sheet once shown and dismisses the fragment when the sheet gets hidden.
    private fun setupBottomSheet(sheet: ValidationGuideSheet, dialogInterface: DialogInterface) {
        // If the dialog has no view with this id, the method returns and the sheet keeps its
        // default behavior.
        val bottomSheet: FrameLayout? =
            (dialogInterface as BottomSheetDialog).findViewById(ViewIds.bottomSheetContainer)
        if (bottomSheet == null) {
            return
        }
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.apply {
            // With skipCollapsed set, a downward drag goes straight to STATE_HIDDEN, which the
            // callback below turns into a dismiss.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(view: View, slideOffset: Float) {}
                override fun onStateChanged(view: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            // Dismissing removes the fragment, so a hidden sheet does not leave an
                            // invisible dialog behind.
                            sheet.dismiss()
                        }
                    }
                }
            })
        }

    }
}
