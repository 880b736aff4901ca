/*
 * Shows a RatingView inside a bottom sheet that opens fully expanded and is held there while the
 * view is still attached. The context constructor builds the view, and the setters pass their
 * values to it. onCreateView hands the view to the sheet and registers onShow, which finds the
 * sheet container and configures its behavior. Cancel and dismiss both end in releaseView, which
 * clears the "rating" entry in DialogManager and drops the view.
 */
package app.rating

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.dialogs.DialogManager
import app.res.ids2.StringIds
import app.res.ids2.ViewIds
import app.trip.listener.ServiceTypeView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The RatingView is built in the constructor, so the setters work before show. After dismiss they
 * do nothing because ratingView is null. Recreated by the framework, the sheet has no listener, so
 * it closes itself.
 */
class RatingDialog() : BottomSheetDialogFragment() {
    /**
     * Besides holding the content, a non-null value is what lets the drag callback keep forcing
     * the sheet open.
     */
    private var ratingView: RatingView? = null
    private var behavior: BottomSheetBehavior<*>? = null

    constructor(context: Context) : this() {
        ratingView = RatingView(context)
    }

    private fun onShow(dialog: DialogInterface) {
        val bottomSheetDialog = dialog as BottomSheetDialog?
        val bottomSheet = bottomSheetDialog?.findViewById(ViewIds.containerId) as FrameLayout?
        if (bottomSheet != null) {
            // Skipping the collapsed state and starting expanded shows the sheet at full height,
            // with no halfway stop on the way up or down.
            behavior = BottomSheetBehavior.from(bottomSheet)
            behavior?.setSkipCollapsed(true)
            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(view: View, i: Int) {
                    // Once releaseView has cleared ratingView, the callback stops resetting the
                    // state, so the sheet can close normally.
                    if (ratingView == null)
                        return
                    // Keeps the sheet expanded when the user tries to drag it
                    if (i == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                }

                override fun onSlide(view: View, v: Float) {}
            })
        }
    }

    private fun releaseView() {
        try {
            DialogManager.getInstance().clearDialog("rating")
            (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            ratingView = null
        } catch (ex: Exception) {
        }
    }

    fun setDefaultRate(rating: Float) {
        ratingView?.setDefaultRate(rating)
    }

    fun setListener(listener: ServiceTypeView) {
        ratingView?.setListener(listener)
    }

    fun setRatingTitle(title: String?) {
        ratingView?.setTitle(title)
    }

    override fun dismiss() {
        super.dismiss()
        releaseView()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        try {
            // Uses the fragment's own current tag; any exception from show is caught and ignored,
            // so a failed show leaves no sheet and reports nothing.
            show(fragmentManager, tag)
        } catch (ex: Exception) {

        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Routing cancel through dismiss makes back-press and outside-tap cancellation release the
        // view the same way an explicit dismiss does.
        dismiss()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(DialogFragment.STYLE_NORMAL, StringIds.hintTextId)
        setCancelable(true)
        if (bundle != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here, before the dialog is shown, so onShow runs once the sheet container
        // exists and can be looked up.
        dialog?.setOnShowListener { dialog1 -> onShow(dialog1) }
        dialog?.setCancelable(true)
        // Returns the view built by the context constructor; after the no-arg constructor this is
        // null and the sheet has no content.
        return ratingView
    }
}
