/*
 * Hosts a TripSummaryView in a bottom sheet dialog and passes an address, a listener and cost
 * strings on to it. The content view comes from the Context constructor. onCreateView rebuilds it
 * only when state is being restored and none exists, and returns it as the sheet's content. When
 * the dialog shows, setupBehavior expands the sheet and dismisses it once it is dragged to hidden.
 * Every dismiss, including the one after a cancel, clears a DialogManager entry and drops the
 * content view, so later setter calls do nothing.
 */
package app.priralio

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.dialogs.DialogManager
import app.map3.MapListener
import app.res.ids2.StringIds
import res.LayoutIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CostBottomSheet() : BottomSheetDialogFragment() {


    //region Properties
    private var contentView: TripSummaryView? = null
    /**
     * Set in setupBehavior; stays null until the dialog has shown and its container was found.
     */
    private var behavior: BottomSheetBehavior<*>? = null
    //endregion

    //region Initialization

    constructor(context: Context) : this() {

        contentView = TripSummaryView(context)

    }


    //endregion

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Runs in onCreate so the style and theme id are in place before the dialog is created;
        // style 0 is the normal dialog style.
        setStyle(0, StringIds.bottomSheetStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The behavior is set up on show because the sheet container only exists once the dialog
        // is displayed.
        dialog?.setOnShowListener {
            setupBehavior(it)
        }
        // A fragment built with the no-argument constructor has no content view, so one is made
        // here only if savedInstanceState is non-null; otherwise null is returned.
        if (contentView == null && savedInstanceState != null) contentView = TripSummaryView(requireActivity())
        return contentView
    }

    private fun setupBehavior(di: DialogInterface){
        // Returns early if the cast or the container lookup yields null, which leaves behavior
        // null and the sheet with default settings.
        val dialog = di as BottomSheetDialog? ?: return
        val parentLayout = dialog.findViewById<FrameLayout>(LayoutIds.containerId) ?: return


        behavior = BottomSheetBehavior.from(parentLayout)

        behavior?.isFitToContents = true

        /**
         * The  state can be set to STATE_EXPANDED, STATE_COLLAPSED, STATE_HIDDEN
         */
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int)
            {
                // Once clearContent has dropped the view, state changes are ignored.
                contentView ?: return

                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    dismiss()
                }
            }


            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    fun clearContent(){

        // Clears the "New_Destination" entry on every dismiss, so whatever is registered under
        // that key goes with this sheet.
        DialogManager.getInstance().clearDialog("New_Destination")

        try {

            contentView = null

        }catch (e: Exception){

        }
    }

    fun setAddress(text: String){
        contentView?.setAddress(text)
    }

    fun setListener(listener: MapListener?){
        contentView?.listener = listener
    }

    fun setCost(text: String, symbol: String){
        contentView?.setNewCost(text,symbol)
    }

    fun setCostSoFar(text: String, symbol: String){
        contentView?.setSoFarCost(text,symbol)
    }

    fun setCostWithTotal(text: String, symbol: String, total: String?){
        contentView?.setTotalCost(text,symbol,total)
    }

    fun show2(fragmentManager: FragmentManager){
        try {
            // Any exception from show is swallowed, so the sheet simply does not appear.
            show(fragmentManager, tag)
        }catch (e: Exception){

        }
    }

    /**
     * A cancel (the sheet is cancelable) also goes through dismiss, so cleanup runs for both
     * paths.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        clearContent()
    }

    //endregion

}
