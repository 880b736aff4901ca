/*
 * Hosts a DaysOfWeekPicker in a bottom sheet that opens fully expanded and skips the collapsed
 * state. The picker exists only when the Context constructor is used. Dismiss, cancel and a drag
 * to hidden all end in releasePicker, which removes the Days_Of_Week entry from DialogManager and
 * nulls the picker. The listener and previous data must be passed after construction, and they are
 * forwarded to the picker.
 */
package app.daypicker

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

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.dialogs.DialogManager
import res.LayoutIds
import app.res.ids2.StringIds
import schedule.ScheduleForm

/**
 * The picker is built in the constructor, so it exists before onCreateView, which returns that
 * same instance. Recreated by the framework, the sheet has no picker listener, so it closes itself.
 */
class DaysOfWeekDialog() : BottomSheetDialogFragment() {

    private var picker: DaysOfWeekPicker? = null
    private var behavior: BottomSheetBehavior<*>? = null
    /**
     * The picker is built here so that onCreateView can return it; the no-argument constructor
     * leaves it null.
     */
    constructor(context: Context) : this() {
        picker = DaysOfWeekPicker(context)
    }

    override fun dismiss() {
        super.dismiss()
        releasePicker()
    }

    /**
     * Routes a cancel through dismiss so that releasePicker also runs when the sheet is cancelled.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    /**
     * The window mode is reset and the picker nulled inside the try block. If getContext is not an
     * Activity, the exception is swallowed and the picker stays set. The DialogManager entry is
     * cleared in either case.
     */
    fun releasePicker() {
        DialogManager.getInstance().clearDialog("Days_Of_Week")
        try {
            // Stop the activity window from adjusting to the keyboard
            val activity = getContext() as Activity
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            picker = null
        } catch (ignored: Exception) {

        }
    }

    private fun setupBottomSheet(dialogInterface: DialogInterface?) {
        val dialog = dialogInterface as BottomSheetDialog?
        if (dialog != null) {
            val bottomSheet = dialog.findViewById<FrameLayout?>(LayoutIds.containerId)

            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet)
                behavior?.let { behavior ->
                    behavior.setSkipCollapsed(true)
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                    behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // A null picker means releasePicker has already run, so later state
                            // changes do not dismiss a second time.
                            if (picker == null) return

                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismiss()
                            }
                        }
                    })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.hintTextId)
        setCancelable(true)
        // A restored instance was built without a picker, so it closes at once.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val result = super.onCreateDialog(savedInstanceState)

        if (result.getWindow() != null) {
            // Only the dialog window resizes for the keyboard; releasePicker later sets the
            // activity window to adjust nothing.
            result.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return result
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Apply bottom sheet behavior when dialog opens
        val dialog =
            getDialog()
        if (dialog != null) {
            // setupBottomSheet finds the container by LayoutIds.containerId when the dialog is
            // shown.
            dialog.setOnShowListener(
                DialogInterface.OnShowListener { dialogInterface: DialogInterface? ->
                    setupBottomSheet(
                        dialogInterface
                    )
                })
        }

        return picker
    }

    /**
     * Any exception thrown by show is dropped, so a failed show leaves the dialog unshown instead
     * of crashing.
     */
    fun showSafely(fragmentManager: FragmentManager) {
        try {
            show(fragmentManager, getTag())
        } catch (ignored: Exception) {

        }
    }

    fun setPreviousData(data: List<String>?) {
        picker?.setPreviousData(data)
    }

    fun setDatePickerListener(datePickerListener: ScheduleForm) {
        if (picker != null) {
            picker!!.setListener(datePickerListener)
        }
    }
}
