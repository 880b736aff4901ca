/*
 * Shows an OfferFormView, built from the constructor's context, inside a bottom sheet and forwards
 * offer lists to it. onCreateView returns that prebuilt form, and once the dialog shows,
 * setupBottomSheet opens the sheet fully and turns a hidden sheet into a dismiss. Every dismissal,
 * whether direct, by cancel or by hiding, resets the activity's soft input mode and drops the
 * form. The sheet callback checks for that null form so it stops acting afterwards.
 */
package id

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
import discount.OfferDialogModel
import res.LayoutIds
import app.res.ids2.StringIds

/**
 * Recreated by the framework, the sheet has no context to build its form from and none of the
 * offers its caller set, so it closes itself.
 */
class OfferDialogFragment(
    context: Context?
) : BottomSheetDialogFragment() {
    constructor() : this(null)

    private var sheetBehavior: BottomSheetBehavior<*>? = null
    private var contentView: OfferFormView? = context?.let { OfferFormView(it) }

    private fun clearContentView() {
        // If the cast throws, the catch swallows it and contentView keeps its form, since the
        // reset follows the cast.
        try {
            (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            contentView = null
        } catch (e: Exception) {
        }
    }

    /**
     * Has no effect without a constructor context or after a dismiss.
     */
    fun setOffers(offerDialogs: List<OfferDialogModel>) {
        contentView?.setData(offerDialogs)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        try {
            // Any exception from show is swallowed, so a failed show passes silently.
            show(fragmentManager, tag)
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        super.dismiss()
        clearContentView()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            StringIds.hintTextId
        )
        isCancelable = true
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Resizes this dialog for the keyboard; clearContentView later sets the activity window,
        // not this one, to ADJUST_NOTHING.
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.setOnShowListener { dialog ->
            setupBottomSheet(dialog)
        }
        return contentView
    }

    private fun setupBottomSheet(dialogInterface: DialogInterface?) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog?
        val bottomSheet: FrameLayout? = bottomSheetDialog?.findViewById(
            LayoutIds.containerId
        )
        bottomSheet?.let { sheet ->
            sheetBehavior = BottomSheetBehavior.from(sheet)
            // Skipping collapse plus state 3, STATE_EXPANDED, opens the sheet fully and sends a
            // downward drag straight to hidden.
            sheetBehavior?.setSkipCollapsed(true)
            sheetBehavior?.setState(3)
            sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // After a dismiss has cleared the form, state changes are ignored so dismiss
                    // is not run again.
                    if (contentView == null) return
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
        }
    }
}
