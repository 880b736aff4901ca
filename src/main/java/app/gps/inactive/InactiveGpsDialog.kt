/*
 * Shows InactiveGpsView in a non-cancelable bottom sheet and tears it down along one path. The
 * view comes from the Context constructor or, when the framework restores the fragment with a
 * saved bundle, from onCreateView. The show listener set there runs setupBehavior, which sets the
 * sheet's state and dismisses the fragment when the sheet reports state 5. Both dismiss and
 * onCancel end in resetWindow, which clears the "Inactive_Gps" entry in DialogManager, sets the
 * activity's soft input mode and drops the view, so setListener only reaches the view before that.
 */
package app.gps.inactive

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.dialogs.DialogManager
import app.trip.listener.ServiceTypeView
import res.LayoutIds
import app.res.ids2.StringIds

class InactiveGpsDialog() : BottomSheetDialogFragment() {
    constructor(context: Context) : this() {
        contentView = InactiveGpsView(context)
    }

    /**
     * The view is built in the constructor with its context, or in onCreateView when the framework
     * recreates the sheet. Once resetWindow clears it, onCreateView returns null and setListener
     * does nothing.
     */
    private var contentView: InactiveGpsView? = null
    private var behavior: BottomSheetBehavior<*>? = null

    private fun setupBehavior(dialog: DialogInterface) {
        (dialog as BottomSheetDialog?)?.let { bottomSheetDialog ->
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(LayoutIds.containerId)
            bottomSheet?.let { 
                val newBehavior = BottomSheetBehavior.from(it)
                behavior = newBehavior
                newBehavior.setSkipCollapsed(true)
                newBehavior.setState(3)
                newBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(view: View, slideOffset: Float) {}
                    override fun onStateChanged(view: View, newState: Int) {
                        // After resetWindow has cleared the view, later state changes do nothing
                        // here, so this callback does not call dismiss a second time.
                        if (contentView == null) return
                        // State 5: the sheet was hidden, so the dialog closes too
                        if (newState == 5) dismiss()
                    }
                })
            }
        }
    }

    /**
     * Changes the host activity's window, not the dialog window that onCreateDialog set to
     * adjust-resize. Any exception silently ends the remaining steps, so contentView is cleared
     * only when the first two steps succeed.
     */
    fun resetWindow() {
        try {
            DialogManager.getInstance().clearDialog("Inactive_Gps")
            // 48: adjust-nothing soft input mode
            (context as Activity).window.setSoftInputMode(48)
            contentView = null
        } catch (e: Exception) {
        }
    }

    fun setListener(listener: ServiceTypeView?) {
        contentView?.setListener(listener)
    }

    fun showSafely(fragmentManager: FragmentManager) {
        try {
            // Uses the fragment's current tag. Any exception from show is swallowed, so a failed
            // show leaves the sheet unshown and reports no error.
            show(fragmentManager, tag)
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        super.dismiss()
        resetWindow()
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        super.onCancel(dialogInterface)
        dismiss()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(0, StringIds.hintTextId)
        setCancelable(false)
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle)
        dialog.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // The show listener is set each time a view is created. If the dialog does not exist yet,
        // no listener is set and setupBehavior never runs.
        dialog?.setOnShowListener { setupBehavior(it) }
        // A fragment built with the no-argument constructor and no saved bundle gets no view here,
        // and returns null.
        if (contentView == null && bundle != null) contentView = InactiveGpsView(requireContext())
        return contentView
    }
}
