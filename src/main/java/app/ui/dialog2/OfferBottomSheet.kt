/*
 * Shows a bottom sheet that cannot be canceled and wraps a DestinationRequestView, which callers
 * fill through setters that forward to it. When the dialog shows, onDialogShow finds the
 * container, expands the sheet with collapse skipped, dismisses when the sheet becomes HIDDEN, and
 * schedules a timed close after autoDismissSeconds. That delay is read when the dialog shows, so
 * setAutoDismissSeconds must come before showIn. Each of the sheet's own close paths ends in
 * clearContent, which clears the DialogManager entry and drops the content.
 */
package app.ui.dialog2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.dialogs.DialogManager
import app.res.ids2.StringIds
import app.res.ids2.ViewIds
import app.ride.view.RideView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class OfferBottomSheet() : BottomSheetDialogFragment() {

    /**
     * The given type reaches only this first content; a recreated sheet builds its content with an
     * empty type.
     */
    constructor(context: Context ,type : String) : this() {
        content = DestinationRequestView(context,type)
    }

    /**
     * Built once from the constructor arguments, or without a type in onCreateView when the
     * framework recreates the sheet; clearContent sets it to null, after which every setter below
     * does nothing.
     */
    private var content: DestinationRequestView? = null
    private var sheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * If this is never set, the delay is 0 ms and the timed close runs as soon as the sheet shows.
     */
    private var autoDismissSeconds: Long = 0
    fun onButtonClicked(whichButton: String) {
        content?.showLoading(whichButton)
    }

    fun setListener(listener: RideView?) {
        content?.setListener(listener)
    }

    fun setAddress(address: String) {
        content?.setAddress(address)
    }

    /**
     * The old price goes to setTotalPrice, while setPrice below goes to setSoFarTotalPrice.
     */
    fun setOldPrice(price: String, currency: String) {
        content?.setTotalPrice(price, currency)
    }

    fun setPrice(price: String, currency: String) {
        content?.setSoFarTotalPrice(price, currency)
    }

    fun setOffer(price: String, currency: String, offer: String) {
        content?.setOfferPrice(price, currency, offer)
    }
    fun showIn(fragmentManager: FragmentManager) {
        // Any exception from show is swallowed, so a failed show leaves the sheet unshown and
        // raises no error.
        try {
            show(fragmentManager, tag)
        }catch (_:Exception)
        {

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.hintTextId)
        setCancelable(false)
    }
    override fun dismiss() {
        super.dismiss()
        // Content is cleared after the framework dismissal, so later setters and the HIDDEN
        // callback do nothing.
        clearContent()
    }
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {

        // The dialog already exists when onCreateView runs, so the show listener can be attached
        // here.
        this.dialog?.let {
            it.setOnShowListener { dialog ->
                onDialogShow(dialog)
            }
        }
        // Without a saved state and without the two-argument constructor, content stays null and
        // the sheet has no view.
        if (content == null && savedInstanceState != null) content = DestinationRequestView(requireActivity(), "")
        return content
    }

    private fun onDialogShow(dialog: DialogInterface?) {

        val dialogc = dialog as BottomSheetDialog?
        if (dialogc != null) {
            val containerId: FrameLayout? =
                dialogc.findViewById(ViewIds.containerId)
            if (containerId != null) {
                this.sheetBehavior = BottomSheetBehavior.from(containerId)
                sheetBehavior?.setSkipCollapsed(true)
                sheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)

                content?.let {
                    val height = it.measuredHeight
                    sheetBehavior?.setPeekHeight(height)
                }

                sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(view: View, i: Int) {
                        // Once content is cleared, a later HIDDEN state does not call dismiss a
                        // second time.
                        if (content == null)
                            return
                        when (i) {
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                dismiss()
                            }
                        }
                    }
                    override fun onSlide(view: View, v: Float) {
                    }

                })
            }
            // The delay is autoDismissSeconds times 1000, so 30 gives 30000 ms. It is posted even
            // when the container is missing.
            Handler(Looper.getMainLooper()).postDelayed({
                dismissOnTimeout()
            }, autoDismissSeconds * 1000)
        }

    }

    private fun dismissOnTimeout() {
        // The offer may run out while the app is in the background, after its state is saved, or
        // after this sheet is gone (dismissed, or destroyed when the screen turned): only a sheet
        // still added is closed, allowing the state loss.
        if (isAdded) {
            dismissAllowingStateLoss()
            clearContent()
        }
    }

    fun setAutoDismissSeconds(after: Int) {
        // The value is kept as a Long so the multiplication by 1000 is done in Long arithmetic.
        autoDismissSeconds = after.toLong()
    }

    private fun clearContent() {
        DialogManager.getInstance().clearDialog("Servant_Change_Destination")
        try {
            this.content = null
        } catch (_: Exception) {

        }
    }

    companion object

}
