/*
 * Shows a BalanceView as a bottom sheet that opens fully expanded and dismisses itself when it is
 * hidden or cancelled. The content view is built when the fragment is constructed from the passed
 * context, and setListener only forwards to that content. A listener therefore takes effect only
 * on an instance created with a context, because the no-argument constructor leaves content null.
 * Dismissal clears the content reference, and after that the sheet callback stops acting.
 */
package app.topup

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.res.ids2.SheetIds
import app.res.ids2.StringIds
import app.trip.listener.ServiceTypeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Recreated by the framework, the sheet has no context to build its content from and no listener,
 * so it closes itself.
 */
class BalanceTopupDialog(context: Context?) : BottomSheetDialogFragment() {
    constructor() : this(null)

    private var content: BalanceView? = context?.let { BalanceView(it) }
    private var behavior: BottomSheetBehavior<*>? = null

    private fun clearContent() {
        try {
            content = null
        } catch (_: Exception) {
        }
    }

    fun setListener(listener: ServiceTypeView?) {
        content?.setListener(listener)
    }

    override fun dismiss() {
        super.dismiss()
        clearContent()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.hintTextId)
        isCancelable = true
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setOnShowListener(::onShow)
        // Returns the prebuilt view, which is null when no context was given.
        return content
    }

    private fun onShow(dia: DialogInterface) {
        (dia as BottomSheetDialog?)?.let { sheetDialog ->
            sheetDialog.findViewById<FrameLayout>(SheetIds.containerId)?.let { bottomSheet ->
                behavior = BottomSheetBehavior.from(bottomSheet)
                // Skipping the collapsed state and setting 3, the value of STATE_EXPANDED, opens
                // the sheet at full height; a downward drag then goes toward hidden rather than
                // stopping at collapsed.
                behavior?.setSkipCollapsed(true)
                behavior?.setState(3)
                behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(view: View, newState: Int) {
                        // Once dismiss has cleared content, later state changes are ignored, so a
                        // hide that arrives during or after dismissal does not dismiss again.
                        content ?: return
                        when (newState) {
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                dismiss()
                            }
                        }
                    }

                    override fun onSlide(view: View, slideOffset: Float) = Unit
                })
            }
        }
    }
}
