/*
 * Hosts a ChangeDestinationView in a Material bottom sheet dialog that opens fully expanded and
 * never rests collapsed. The content view is built by the Context constructor, so callers
 * construct with a context, call setListener, then showSheet. When the framework recreates the
 * fragment with saved state, onCreateView builds a fresh view instead. Cancelling and dragging the
 * sheet hidden both go through dismiss, which removes the "Client_Change_Destination" entry from
 * DialogManager and drops the view.
 */
package app.destination

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.dialogs.DialogManager
import app.res.ids2.StringIds
import res.ViewIds
import app.ride.SheetListener

class ChangeDestinationSheet() : BottomSheetDialogFragment() {

    /**
     * A view rebuilt later in onCreateView does not get this view's listener; setListener must be
     * called again.
     */
    constructor(context: Context) : this() {
        view = ChangeDestinationView(context)
    }

    private var view: ChangeDestinationView? = null

    /**
     * Stays null until the dialog has been shown and its sheet container found.
     */
    private var sheetBehavior: BottomSheetBehavior<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.hintTextId)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here so the behaviour is set up each time the dialog is shown; if there is no
        // dialog yet, the sheet keeps its default behaviour.
        dialog?.setOnShowListener { dialogInterface ->
            val sheetDialog = dialogInterface as BottomSheetDialog
            // If the container id is not in the dialog, the listener stops and the sheet keeps its
            // default drag states.
            val bottomSheet = sheetDialog.findViewById<FrameLayout>(ViewIds.containerId) ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(bottomSheet)
            sheetBehavior = behavior
            // With collapsed skipped, dragging down from expanded goes straight to hidden.
            behavior?.setSkipCollapsed(true)
            sheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback()
            {
                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Once releaseView has run, the view is null, so late state changes do not
                    // call dismiss a second time.
                    if (view == null) return

                    if( newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
            })
        }
        // Only a restore creates the view here; a first show without the Context constructor
        // returns null and has no content.
        if (view == null && savedInstanceState != null) view = ChangeDestinationView(inflater.context)
        return view
    }

    private fun releaseView() {
        DialogManager.getInstance().clearDialog("Client_Change_Destination")
        try {
            view = null
        } catch (ex: Exception) {
        }
    }

    fun setListener(listener: SheetListener?) {
        view?.setListener(listener)
    }

    /**
     * Passes the fragment's current tag, which is null until it has been added; if show throws,
     * nothing appears and the caller is not told.
     */
    fun showSheet(fragmentManager: FragmentManager) {
        try {
            show(fragmentManager, tag)
        } catch (e: Exception)
        {
        }
    }

    /**
     * The framework dismissal runs first, then the DialogManager entry and the view are released.
     */
    override fun dismiss() {
        super.dismiss()
        releaseView()
    }

    /**
     * A back press or outside tap cancels, and this routes it through dismiss so the same release
     * happens.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }
}
