/*
 * Shows a list of cancel reasons in a bottom sheet dialog fragment. The reasons and the listener
 * can be set before or after the view exists. Each setter stores its value and pushes it to the
 * layout if that is already inflated, and onViewCreated pushes whatever was stored earlier.
 * onCreateView calls setupBottomSheet before any behavior is known, so a show listener is
 * registered. When the dialog is shown, onDialogShow takes the behavior from the sheet's container
 * view, stores it, applies the state and peek height, and dismisses the fragment once the sheet is
 * hidden.
 */
package cancelreason.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.cancelreason.CancelReasonModel
import app.res.ids2.StringIds
import app.res.ids2.ViewIds
import app.resource.LayoutIds
import app.trip.listener.ServiceTypeView
import co.garriren.city.transportation.presentation.main.cancelreasondialog.view.dialog.CancelReasonLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CancelReasonDialog: BottomSheetDialogFragment() {

    /**
     * Kept here so a listener set before onCreateView can still be applied to the layout in
     * onViewCreated.
     */
    private var reasonListener : ServiceTypeView? = null
    private var reasons: List<CancelReasonModel>? = null
    /**
     * Null until onCreateView inflates it, so every use goes through a safe call.
     */
    private var reasonLayout: CancelReasonLayout? = null
    /**
     * Null until onDialogShow reads it from the shown dialog.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.errorTextId)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws ClassCastException if the inflated root is not a CancelReasonLayout.
        reasonLayout = inflater.inflate(LayoutIds.cancelReasonLayout, container, false) as CancelReasonLayout
        // Runs before the view is returned, so the show listener is in place before the dialog
        // appears.
        setupBottomSheet(BottomSheetBehavior.STATE_EXPANDED)
        return reasonLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies values given through the setters before the layout existed.
        reasonLayout?.listener = reasonListener
        reasonLayout?.setData(reasons)
    }

    /**
     * Works in either order relative to onCreateView: before it, the value is only stored; after
     * it, the value is also pushed to the layout.
     */
    fun setReasons(reasonModels: List<CancelReasonModel>?){
        reasons = reasonModels
        reasonLayout?.setData(reasons)
    }

    fun setReasonListener(listener: ServiceTypeView?) {
        reasonListener = listener
        reasonLayout?.listener = reasonListener
    }

    // Expands the sheet right away when the behavior is known, otherwise once the dialog is shown.
    fun setupBottomSheet(initialState: Int) {
        bottomSheetBehavior?.let { bv ->
            reasonLayout?.let {
                bv.run {
                    peekHeight = it.peekHeight
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } ?: dialog?.setOnShowListener {
            onDialogShow(this, initialState, it)
        }
    }

    companion object {

        /**
         * If di is not a BottomSheetDialog, the cast throws. If the container id is not found,
         * nothing is set up and bottomSheetBehavior stays null.
         */
        fun onDialogShow(fragment: CancelReasonDialog, state: Int, di: DialogInterface) {
            (di as BottomSheetDialog?)?.let { bd ->
                bd.findViewById<FrameLayout>(ViewIds.containerId)?.let {
                    val bh = BottomSheetBehavior.from(it)
                    fragment.bottomSheetBehavior = bh
                    // Making the sheet hideable lets a swipe reach STATE_HIDDEN, which the
                    // callback below turns into dismiss().
                    fragment.bottomSheetBehavior?.isHideable = true
                    fragment.bottomSheetBehavior?.state = state
                    fragment.reasonLayout?.let { layout ->
                        fragment.bottomSheetBehavior?.run {
                            peekHeight = layout.peekHeight
                        }
                    }
                    fragment.bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Dismissal only happens while reasonLayout is non-null, because the
                            // when sits inside its run block.
                            fragment.reasonLayout?.run {
                                when (newState) {
                                    BottomSheetBehavior.STATE_HIDDEN -> fragment.dismiss()
                                }
                            }
                        }
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {

                        }
                    })
                }
            }
        }
    }
}
