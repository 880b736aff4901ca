/*
 * A bottom sheet fragment that cannot be cancelled and shows an AddressHeaderView. It opens fully
 * expanded and dismisses itself when the sheet is dragged to hidden. The content view is built
 * either in the context constructor or lazily in onCreateView, and setAddress only reaches it
 * while it exists. Every dismiss runs resetWindow, which switches the host activity's soft input
 * mode to adjust-nothing and drops the content view, so later setAddress calls do nothing.
 */
package address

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
import app.res.ids2.StringIds
import app.res.ids2.ViewIds

class AddressBottomSheetDialog(): BottomSheetDialogFragment() {

    /**
     * Builds the view eagerly; when the framework recreates the fragment through the no-arg
     * constructor, contentView stays null until onCreateView.
     */
    constructor(context: Context) : this() {
        contentView = AddressHeaderView(context)
    }

    /**
     * Stays null until the dialog is first shown and setupBehavior finds the sheet container.
     */
    private var behavior: BottomSheetBehavior<*>? = null

    /**
     * Built eagerly from the constructor context, before the fragment is attached, or in
     * onCreateView when the framework recreates the fragment.
     */
    private var contentView: AddressHeaderView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL,  StringIds.bottomSheetStyle)
        // With cancel disabled, back and outside touches do not close the sheet, so it closes by
        // dragging it hidden (the callback) or by a direct dismiss call.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Only this dialog's window resizes for the keyboard; resetWindow later changes the
        // activity's window, not this one.
        dialog.window?.let { it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Routing cancel through dismiss makes resetWindow run on this path too.
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.let {
            // The behavior is set up on show rather than here, because the sheet container is only
            // looked up once the dialog is showing.
            it.setOnShowListener {
                setupBehavior(it)
            }
        }
        if (contentView == null) {
            contentView = AddressHeaderView(inflater.context)
        }
        return contentView
    }

    private fun setupBehavior(dialog: DialogInterface) {
        (dialog as BottomSheetDialog?)?.let { bsd ->
            val sheetContainer = bsd.findViewById<FrameLayout?>(ViewIds.containerId)
            sheetContainer?.let {
                behavior = BottomSheetBehavior.from(sheetContainer)
                behavior?.setSkipCollapsed(true)
                behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // After resetWindow has nulled contentView, a hidden state no longer
                        // triggers another dismiss.
                        if (contentView == null) return
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // Do nothing
                    }
                })
            }
        }
    }

    fun resetWindow() {
        try {
            (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            contentView = null
        } catch (ig: Exception) {
            //Ignore
        }
    }

    fun setAddress(address: String) {
        contentView?.setAddress(address)
    }

    fun showSafely(fragmentManager: FragmentManager) {
        try {
            // Uses the fragment's own tag, which is null before the first show; any exception from
            // show is swallowed and the sheet simply does not appear.
            show(fragmentManager, tag)
        } catch (ig: Exception) {
            //Ignore
        }
    }

    override fun dismiss() {
        // The dialog is dismissed first, then the activity window mode and content view are reset.
        super.dismiss()
        resetWindow()
    }

}
