/*
 * Hosts a PermissionChecklistView in an expandable, hideable bottom sheet. The context constructor
 * builds the view up front, and onCreateView rebuilds it only when restoring from saved state. The
 * show listener expands the sheet and dismisses it once it is dragged hidden. Dismissal and
 * cancellation both end in release, which clears the "Permission" entry in DialogManager, cancels
 * the view's recheck and drops the view and behavior.
 */
package app.permission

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
import app.trip.listener.ServiceTypeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PermissionDialog() : BottomSheetDialogFragment() {
    constructor(context: Context) : this() {
        content = PermissionChecklistView(context)
    }

    /**
     * Built once with the constructor's context, or in onCreateView when the framework recreates
     * the dialog. onCreateView returns this view.
     */
    private var content: PermissionChecklistView? = null
    private var behavior: BottomSheetBehavior<*>? = null

    /**
     * Exceptions are swallowed. Once content is null, setListener does nothing and the sheet
     * callback stops dismissing.
     */
    fun release() {
        try {
            DialogManager.getInstance().clearDialog("Permission")
            content?.cancelRecheck()
            content = null
            behavior = null
        } catch (_: Exception) {
        }
    }

    fun setListener(listener: ServiceTypeView?) {
        content?.setListener(listener)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        try {
            // Uses the fragment's own tag for the transaction, and any exception from showing is
            // swallowed.
            super.show(fragmentManager, tag)
        } catch (_: Exception) {
        }
    }

    override fun dismiss() {
        try {
            // release runs only if super.dismiss returns without throwing.
            super.dismiss()
            release()
        } catch (_: Exception) {
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // isCancelable is true, so back or an outside touch cancels the dialog, and routing
        // through dismiss makes cancellation release the content too.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.bottomSheetTheme)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The sheet container only exists once the dialog window is shown, so behavior is set up
        // here. Without a container found by ViewIds.containerId, the sheet keeps its default
        // behavior.
        dialog?.setOnShowListener { di: DialogInterface? ->
            val sheetDialog = di as BottomSheetDialog?
            val layout =
                sheetDialog?.findViewById<FrameLayout>(ViewIds.containerId) ?: return@setOnShowListener
            behavior = BottomSheetBehavior.from(layout)
            behavior?.setHideable(true)
            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Already released
                    if (content == null) return
                    // Dragging the sheet fully down dismisses, and therefore releases, the dialog
                    // instead of leaving a hidden sheet attached.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()

                    }
                }


                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
        // Rebuilt only on restore. With the no-arg constructor and no saved state, content stays
        // null and no view is returned.
        if (content == null && savedInstanceState != null) content = PermissionChecklistView(requireContext())
        return content
    }
}
