/*
 * A bottom sheet holding a TripDetailView built at construction. It opens fully expanded and
 * dismisses when hidden. Every way out (cancel, hide, explicit dismiss) runs dismiss(), which
 * clears the "Trip_Detail" entry in DialogManager. Its content exists only when a context was
 * passed in, so bindTrip must be called on that same instance before it is shown.
 */
package app.trip.ui2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.dialogs.DialogManager
import app.res.ids2.SheetIds
import app.res.ids2.StringIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.task.model.TaskDetailModel

/**
 * Trip_Detail sheet: a past trip's TripDetailView (title = its menu type). Recreated by the
 * framework, the sheet has no trip, so it closes itself.
 */
class TripDetailDialog(context: Context?) : BottomSheetDialogFragment() {
    /**
     * This is the no-argument form the framework uses to recreate fragments, and it leaves content
     * null.
     */
    constructor() : this(null)

    /**
     * Without a context there is no view, so bindTrip does nothing and onCreateView returns null.
     */
    private var content: TripDetailView? = context?.let { TripDetailView(it, null) }
    private var behavior: BottomSheetBehavior<*>? = null

    fun bindTrip(title: String?, task: TaskDetailModel?) {
        // A null title is shown as an empty string.
        content?.setData(title ?: "", task)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        // If show throws, for example after the host's state was saved, the exception is swallowed
        // and the sheet simply does not appear.
        try {
            show(fragmentManager, tag)
        } catch (_: Exception) {
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (_: Exception) {
        }
        // This runs even when super.dismiss threw, so the manager's record is released in every
        // case.
        DialogManager.getInstance().clearDialog("Trip_Detail")
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back or a tap outside also goes through dismiss, so the DialogManager entry is cleared.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.hintTextId)
        isCancelable = true
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (content?.parent as ViewGroup?)?.removeView(content)
        // The dialog already exists when onCreateView runs, so the show listener is attached here,
        // before it is shown.
        dialog?.setOnShowListener { onShow(it) }
        return content
    }

    private fun onShow(dia: DialogInterface) {
        // If the container id is not found, the sheet keeps its default behavior.
        val sheet = (dia as BottomSheetDialog?)?.findViewById<FrameLayout>(SheetIds.containerId) ?: return
        behavior = BottomSheetBehavior.from(sheet)
        // Skipping the collapsed state means a downward drag hides the sheet instead of stopping
        // halfway.
        behavior?.skipCollapsed = true
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, newState: Int) {
                // Hiding by drag ends in dismiss, which releases the manager's record.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
            }

            override fun onSlide(view: View, slideOffset: Float) = Unit
        })
    }
}
