/*
 * Hosts a NoDestinationFooter in a Material bottom sheet dialog that opens fully expanded and
 * skips the collapsed state. Callers construct it with a context, then pass a listener and
 * destination values through to the footer while the view exists. Cancelling and dragging the
 * sheet hidden both end in dismiss, which removes the "Without_Destination" entry from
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

class WithoutDestinationSheet() : BottomSheetDialogFragment()
{
    /**
     * Only this constructor creates the footer eagerly; the no-argument path relies on
     * onCreateView during a restore.
     */
    constructor(context: Context) : this() {
        view = NoDestinationFooter(context)
    }

    /**
     * Built in the constructor, or in onCreateView when the framework recreates the sheet. It is
     * nulled on dismiss(), after which setListener, setDestination and onCreateView have no view
     * to use.
     */
    private var view: NoDestinationFooter? = null

    fun setListener(listener: SheetListener?) {
        view?.setListener(listener)
    }

    /**
     * Both values are passed unchanged and are not stored here, so a footer rebuilt after
     * recreation does not get them and the caller must set them again.
     */
    fun setDestination(destination: String?, price: String?) {
        view?.updateTotal(destination, price)
    }

    /**
     * Assigned only inside the show listener, after the dialog's sheet container is found.
     */
    private var sheetBehavior: BottomSheetBehavior<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.hintTextId)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on every show of the dialog; nothing is configured if the dialog is absent.
        dialog?.setOnShowListener { dialogInterface ->
            val sheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = sheetDialog.findViewById<FrameLayout>(ViewIds.containerId) ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(bottomSheet)
            sheetBehavior = behavior
            // Skipping collapsed makes a downward drag from expanded go straight to hidden, which
            // the callback turns into a dismiss.
            behavior?.setSkipCollapsed(true)
            sheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback(){
                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // A null view means the sheet was already released, so repeated hidden events
                    // are ignored.
                    if( view == null) return

                    if( newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
            })
        }
        // A first show without the Context constructor returns null here and shows an empty sheet.
        if (view == null && savedInstanceState != null) view = NoDestinationFooter(inflater.context)
        return view
    }

    private fun releaseView() {
        // This key must match the one the dialog was registered under in DialogManager.
        DialogManager.getInstance().clearDialog("Without_Destination")
        try {
            view = null
        } catch (ex: Exception) {
        }
    }

    fun showSheet(fragmentManager: FragmentManager) {
        try {
            // tag is null before the fragment is added; any exception from show is swallowed and
            // nothing is shown.
            show(fragmentManager, tag)
        } catch (e: Exception)
        {
        }
    }

    override fun dismiss() {
        // The framework dismissal happens before the release, so the footer is still attached
        // while the dialog closes.
        super.dismiss()
        releaseView()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Routes back presses and outside taps through dismiss so the release step runs.
        super.onCancel(dialog)
        dismiss()
    }
}
