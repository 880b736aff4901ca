/*
 * Bottom sheet dialog fragment whose content is a YesNoBottomSheetLayout. onCreate sets the dialog
 * style. onCreateView inflates the layout and keeps a reference to it. When the dialog is present,
 * onCreateView registers a show listener, so the sheet opens fully expanded.
 */
package ui.yesno

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import app.res.ids2.StringIds
import app.resources2.SheetIds
import co.garriren.kubase.lib.view.component.accept_cancel_dialog.YesNoBottomSheetLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import res.LayoutIds

open class YesNoBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and null before it runs.
     */
    var layout: YesNoBottomSheetLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses StringIds.errorTextId as the theme resource; it must be set in onCreate, before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, StringIds.errorTextId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws ClassCastException if the root of the inflated layout is not a
        // YesNoBottomSheetLayout.
        layout = inflater.inflate(LayoutIds.yesNoBottomSheet, container, false) as YesNoBottomSheetLayout

        if (dialog != null) {
            // dialog is null when the fragment is not shown as a dialog, and then the sheet keeps
            // its default state.
            dialog?.setOnShowListener({ dialog -> expandOnShow(dialog) })
        }

        return layout
    }

    companion object {
        // Opens the sheet fully expanded once the dialog is shown
        @JvmStatic
        fun expandOnShow(dialogInterface: DialogInterface) {
            // Throws if the dialog is not a BottomSheetDialog; if no view has the
            // SheetIds.bottomSheet id, nothing changes, and skipCollapsed makes a dismissing drag
            // go straight to hidden.
            val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<View>(SheetIds.bottomSheet) as FrameLayout?
            bottomSheet?.let { BottomSheetBehavior.from(it).apply {skipCollapsed = true}.setState(BottomSheetBehavior.STATE_EXPANDED) }
        }
    }
}
