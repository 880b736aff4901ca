/*
 * Shows a ReserveForm inside a bottom-sheet dialog fragment and reports each close to
 * DialogManager. The secondary constructor builds the form, onCreateView returns it as the sheet's
 * content, and a show listener expands the sheet and turns a drag to hidden into a dismiss.
 * Cancelling, hiding and dismiss all end in onDismissed(true), which clears the "Reserve" entry
 * and calls updateDialogData for "More_Options" with null arguments; dismissSilently skips that
 * update.
 */
package app.reserve.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.dialogs.DialogManager
import app.res.ids2.StringIds
import app.res.ids2.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReserveDialog() : BottomSheetDialogFragment() {
    /**
     * Only this constructor supplies a form; the no-argument one, which the framework uses when it
     * recreates the fragment, leaves form null.
     */
    constructor(context: Context , date: String , time: String) : this() {
        form = ReserveForm(context , date , time)
    }

    private var form: ReserveForm? = null
    private var behavior: BottomSheetBehavior<*>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.hintTextId)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The behavior is set up when the dialog is shown, when its container view can be looked
        // up by id.
        dialog?.setOnShowListener { dialog ->

            setupBehavior(dialog)
        }

        // After recreation the form is rebuilt with empty date and time; with neither a form nor
        // saved state the method returns null and the sheet gets no content.
        if (form == null && savedInstanceState != null) form = ReserveForm(requireActivity() , "" , "")
        return form
    }

    private fun setupBehavior(dialog: DialogInterface) {

        // A dialog that is not a BottomSheetDialog, or a missing container, ends setup with no
        // behavior attached.
        val bottomSheetDialog = dialog as BottomSheetDialog? ?: return
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(ViewIds.containerId)
            ?: return

        behavior = BottomSheetBehavior.from(bottomSheet)
        behavior?.isHideable = true
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
               // onDismissed sets form to null, so state changes after a dismissal are ignored and
               // a late hide cannot call dismiss a second time.
               form ?: return

                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * buildDate is true when called from dismiss and false from dismissSilently; only true sends
     * the null update to "More_Options".
     */
    private fun onDismissed(buildDate: Boolean) {

        DialogManager.getInstance().clearDialog("Reserve")

        if (buildDate) {
            DialogManager.getInstance().updateDialogData("More_Options", null, null)
        }
        try {
            form = null
        }catch (e : Exception){

        }
    }

    public fun dismissSilently(){
        super.dismiss()
        onDismissed(false)
    }

    override fun dismiss() {
        super.dismiss()
        onDismissed(true)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        try {
            show(fragmentManager, tag)
        }catch (e : Exception){

        }
    }

    /**
     * Cancelling goes through dismiss so that it reports to DialogManager like any other close.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        dismiss()
    }
}
