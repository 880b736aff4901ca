/*
 * Shows a bottom sheet inflated from editable_bottom_sheet that always opens fully expanded, and
 * forwards an EditableCallback to that layout. The listener can be set before or after the view
 * exists: the field keeps it for onViewCreated, and setDialogListener also pushes it to a live
 * view.
 */
package app.editable

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import app.res.ids2.StringIds
import co.garriren.city.R
import co.garriren.kubase.lib.view.component.editable_dialog.EditableBottomSheetLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import editable.EditableCallback as EditableDialogListener

/**
 * Bottom sheet with one text field and save/cancel buttons (the profile's name, user name and bio
 * editors); the subclass fills it and handles the buttons through [setDialogListener].
 */
abstract class BaseEditableDialog : BottomSheetDialogFragment() {

    private var dialogListener: EditableDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, StringIds.errorTextId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The show listener is registered before the dialog appears, so expand runs when it is
        // shown. If no dialog exists, nothing is registered.
        dialog?.setOnShowListener { expand(it) }
        return inflater.inflate(R.layout.editable_bottom_sheet, container, false) as EditableBottomSheetLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as EditableBottomSheetLayout).setListener(dialogListener)
    }

    fun setDialogListener(listener: EditableDialogListener?) {
        dialogListener = listener
        (view as? EditableBottomSheetLayout)?.setListener(listener)
    }

    fun popChildFragmentsAndDismiss() {
        childFragmentManager.popBackStack()
        // The dialog is dismissed only while the fragment is attached; otherwise only the child
        // back stack is popped.
        if (isAdded) dismiss()
    }

    private fun expand(dialogInterface: DialogInterface) {
        // If the sheet container is not found, the sheet keeps its default behaviour.
        val sheet = (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(sheet).apply {
            // With skipCollapsed, dragging the expanded sheet down hides it instead of stopping at
            // the collapsed height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
