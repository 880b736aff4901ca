/*
 * Shows a trip card in a bottom sheet that opens fully expanded and closes when it is swiped
 * hidden or cancelled. Only the Context constructor builds the card view. setTripModel and
 * setTripListener pass through to that view and do nothing once it is null. Every dismiss path
 * ends in releaseContentView, which clears the DialogManager entry and drops the view.
 */
package transport.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.dialogs.DialogManager
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import actions.TripActionListener
import co.garriren.city.R

/**
 * Shows the trip card with the model and listener its caller sets. Recreated by the framework, the
 * sheet has neither, so it closes itself.
 */
class TaskTripBottomSheet() : BottomSheetDialogFragment() {
    /**
     * Only this constructor creates the card, so a model or listener set on an instance made any
     * other way is lost.
     */
    constructor(context: Context) : this() {
        contentView = TripCardView(context)
    }

    private var contentView: TripCardView? = null
    private var behavior: BottomSheetBehavior<*>? = null

    /**
     * Created lazily once and then reused, so the remove-then-add in setupBottomSheet never
     * registers it twice.
     */
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
        get() {
            if (field == null) {
                field = object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // After release the view is null and the sheet is already closing, so a
                        // late state change must not dismiss again.
                        contentView ?: return
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss()
                        }
                    }
                }
            }
            return field
        }

    fun releaseContentView() {
        // Clears the dialog kept under this key before dropping the view.
        DialogManager.getInstance().clearDialog("Servant_Change_Destination")
        try {
            this.contentView = null
        } catch (exp: Exception) {
        }
    }

    fun setTripModel(model: TaskTripModel?) {
        this.contentView?.setData(model)
    }

    fun setTripListener(listener: TripActionListener?) {
        this.contentView?.setListener(listener)
    }

    fun showSheet(fragmentManager: FragmentManager) {
        try {
            // Any exception from show is swallowed, so the sheet may simply not appear.
            show(fragmentManager, this.tag)
        } catch (exp: Exception) {
        }
    }

    /**
     * The sheet is dismissed first, and the card view is released afterwards.
     */
    override fun dismiss() {
        super.dismiss()
        releaseContentView()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Sends cancelling through dismiss so that it also releases the view.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialog)
        isCancelable = true
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Behavior setup waits until the dialog is shown and its design_bottom_sheet frame exists.
        // The returned view is null after release or recreation.
        dialog?.setOnShowListener {
            setupBottomSheet(it)
        }
        return contentView
    }

    private fun setupBottomSheet(dialogInterface: DialogInterface?) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog?
        val bottomSheet = bottomSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            behavior = BottomSheetBehavior.from(it)
            // Skipping the collapsed state sends a swipe down straight to hidden, which the
            // callback turns into a dismiss.
            behavior?.setSkipCollapsed(true)
            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            behavior?.removeBottomSheetCallback(bottomSheetCallback as BottomSheetBehavior.BottomSheetCallback)
            behavior?.addBottomSheetCallback(bottomSheetCallback as BottomSheetBehavior.BottomSheetCallback)
        }
    }
}
