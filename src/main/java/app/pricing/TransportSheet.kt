/*
 * Bottom sheet that wraps a ChangePriceView, built in the constructor from the given context; the
 * setters forward the route, service and listener to that view. Once shown it opens fully
 * expanded. Every way it closes — dismiss, cancel, or being dragged hidden — runs dismiss, which
 * clears the "Change_Price" entry in DialogManager. A sheet restored from saved state closes
 * itself in onCreate.
 */
package app.pricing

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
import app.trip.listener.ServiceTypeView
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel

/**
 * Change_Price sheet: the ChangePriceView of the chosen service between origin and destination.
 * Recreated by the framework, the sheet has neither the route, the service nor the listener its
 * caller set, so it closes itself.
 */
class TransportSheet(context: Context?) : BottomSheetDialogFragment() {
    /**
     * The no-argument constructor passes a null context, so content stays null and every setter
     * does nothing.
     */
    constructor() : this(null)

    private var content: ChangePriceView? = context?.let { ChangePriceView(it) }
    private var behavior: BottomSheetBehavior<*>? = null

    fun setListener(listener: ServiceTypeView?) {
        content?.setListener(listener)
    }

    fun setOrigin(address: String?) {
        content?.setOrigin(address)
    }

    fun setDestination(address: String?) {
        content?.setDestination(address)
    }

    fun setSelectedService(service: ServiceTypeModel?) {
        content?.setSelectedService(service)
    }

    /**
     * The fragment's current tag is passed; any exception from show is swallowed, and the sheet
     * then simply does not appear.
     */
    fun showSafely(fragmentManager: FragmentManager) {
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
        // The dialog entry is cleared even when super.dismiss threw.
        DialogManager.getInstance().clearDialog("Change_Price")
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel, such as back or a tap outside, also goes through dismiss, so the entry is
        // cleared.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.hintTextId)
        isCancelable = true
        // A sheet restored from saved state has none of the values its caller set, so it closes at
        // once.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (content?.parent as ViewGroup?)?.removeView(content)
        // The dialog already exists when onCreateView runs, so the show listener can be attached
        // here.
        dialog?.setOnShowListener { onShow(it) }
        return content
    }

    private fun onShow(dia: DialogInterface) {
        // Without the sheet's container view, no behaviour is configured.
        val sheet = (dia as BottomSheetDialog?)?.findViewById<FrameLayout>(SheetIds.containerId) ?: return
        behavior = BottomSheetBehavior.from(sheet)
        // With skipCollapsed, a swipe down hides the sheet instead of stopping at the collapsed
        // state.
        behavior?.skipCollapsed = true
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, newState: Int) {
                // A sheet dragged fully down is dismissed, which also clears its dialog entry.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
            }

            override fun onSlide(view: View, slideOffset: Float) = Unit
        })
    }
}
