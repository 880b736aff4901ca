/*
 * Shows a DatePickerView inside a Material bottom sheet dialog. The Context constructor builds the
 * content view, and setPickerListener only forwards to it, so it has an effect only after that
 * constructor. onCreateDialog sets the dialog window to adjust-resize. onCreateView returns the
 * content view and registers a show listener that expands the sheet and dismisses it once it is
 * swiped hidden. Back, outside-tap cancel and swipe-to-hidden all end in dismiss(), which clears
 * the "Date" entry in DialogManager, sets the activity to adjust-nothing and drops the content
 * view.
 */
package app.datepicker

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.res.ids2.StringIds
import res.LayoutIds
import app.dialogs.DialogManager
import schedule.ScheduleForm
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DatePickerSheet()  : BottomSheetDialogFragment() {

    /**
     * Set only by the Context constructor; the no-argument constructor leaves it null, so
     * onCreateView then returns null.
     */
    private var contentView: DatePickerView? = null

    /**
     * Assigned in setupBottomSheet once the dialog is shown.
     */
    private var behavior: BottomSheetBehavior<*>? = null

    constructor(context: Context) : this() {
        contentView = DatePickerView(context = context)
    }

    /**
     * Uses the fragment's own tag, and any exception thrown by show is caught and ignored.
     */
    fun showPicker(fragmentManager: FragmentManager) {
        try {
            show(fragmentManager, tag)
        } catch (e: Exception) {

        }
    }

    /**
     * Does nothing when contentView is null.
     */
    fun setPickerListener(datePickerListener: ScheduleForm , type: String) {
        contentView?.setListener(datePickerListener , type  )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, StringIds.hintTextId)
        isCancelable = true
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Makes a cancel go through the same cleanup as an explicit dismiss.
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        resetWindowAfterDismiss()
    }

    // Restores the activity's soft input mode and releases the content view
    private fun resetWindowAfterDismiss() {
        // The same key DatePickerView passes to dismissDialog on confirm.
        DialogManager.getInstance().clearDialog("Date")

        // contentView is cleared only if the soft-input reset succeeds, because both steps share
        // this try block.
        try {
            (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            contentView = null
        } catch (e: Exception) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // Applies only while the sheet is open; the activity is switched to adjust-nothing on
        // dismiss.
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Deferred to the show event so the sheet container is looked up after this view has been
        // placed in the dialog.
        dialog?.setOnShowListener { dialogInterface ->
            setupBottomSheet(dialogInterface)
        }
        return contentView
    }

    private fun setupBottomSheet(dialog: DialogInterface?) {
        // If the container is not found, no behavior is configured and the sheet cannot be
        // dismissed by swiping.
        val bottomSheetDialog = dialog as BottomSheetDialog?
        val bottomSheet = bottomSheetDialog?.findViewById<FrameLayout>(LayoutIds.containerId)
        bottomSheet?.let { sheet ->
            behavior = BottomSheetBehavior.from(sheet)
            behavior?.apply {
                // Without this the sheet could never reach STATE_HIDDEN, so the callback below
                // would never dismiss.
                isHideable = true
            }
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED

            behavior?.addBottomSheetCallback( object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // After resetWindowAfterDismiss has nulled contentView, later state changes
                    // are ignored, so dismissal does not run twice.
                    if (contentView == null) return

                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) { }
            })
        }
    }

}
