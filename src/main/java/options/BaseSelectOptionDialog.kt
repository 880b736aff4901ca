/*
 * Base bottom-sheet dialog fragment that inflates a shared option-picker layout and opens the
 * sheet as soon as the dialog shows. onCreate applies the style, onCreateView registers the show
 * listener that calls expandBottomSheet, and subclasses can close the sheet along with its child
 * fragments through popChildFragmentsAndDismiss.
 */
package options

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import app.res.ids2.StringIds
import co.garriren.kubase.lib.view.component.select_option_dialog.SelectOptionBottomSheetLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.options.R

abstract class BaseSelectOptionDialog : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            StringIds.bottomSheetStyle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the dialog is null here, no show listener is set and expandBottomSheet is never
        // called.
        dialog?.setOnShowListener { dialog ->
            expandBottomSheet(dialog)
        }
        return inflater.inflate(R.layout.select_option_bottom_sheet, container, false) as SelectOptionBottomSheetLayout
    }

    fun popChildFragmentsAndDismiss() {
        // Pops only the top child back-stack entry, asynchronously; dismiss is skipped once the
        // fragment is no longer attached.
        childFragmentManager.popBackStack()
        if (isAdded) dismiss()
    }

    companion object{

        fun expandBottomSheet(dialogInterface: DialogInterface) {
            val bottomSheetDialog = dialogInterface as BottomSheetDialog

            // Returns without changes if the dialog has no sheet container with this id.
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(co.garriren.city.R.id.design_bottom_sheet)
                    ?: return
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            // With skipCollapsed set, dragging the sheet down hides it instead of stopping at the
            // collapsed height.
            behavior.skipCollapsed = true
            behavior.state = 3
        }
    }
}
