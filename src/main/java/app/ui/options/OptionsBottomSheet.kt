/*
 * Hosts an OptionsView in a material bottom sheet and forwards option setup, the listener and
 * reservation updates to it. onCreate applies the style. onCreateView returns the content and,
 * once the dialog shows, expands the sheet and dismisses it when the sheet is dragged to hidden.
 * Cancelling also goes through dismiss, which clears the "More_Options" dialog entry and drops
 * content and behavior. After that, the forwarding methods do nothing.
 */
package app.ui.options

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.dialogs.DialogManager
import app.map4.MapScreen
import res.StyleIds
import res.SheetIds
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The content view is built at construction from the given context, or in onCreateView when the
 * framework recreates the sheet. The same instance is returned from onCreateView.
 */
class OptionsBottomSheet() : BottomSheetDialogFragment() {

    private var content: OptionsView? = null
    private var behavior: BottomSheetBehavior<*>? = null

    constructor(context: Context) : this() {
        // The content is built right away, so setServiceType and setListener can fill it before
        // the sheet is shown.
        content = OptionsView(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleIds.bottomSheetStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // DialogFragment creates its dialog before onCreateView, so this listener is in place
        // before the dialog shows.
        dialog?.setOnShowListener { di ->
            val d = di as BottomSheetDialog?
            val bottomSheet = d?.findViewById<FrameLayout>(SheetIds.containerId)

            bottomSheet?.let { sheet ->
                val b = BottomSheetBehavior.from(sheet)
                behavior = b
                b.isHideable = true
                // Opens fully expanded. isHideable lets a downward drag reach STATE_HIDDEN, which
                // the callback turns into dismiss.
                b.state = BottomSheetBehavior.STATE_EXPANDED

                b.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // After releaseResources has nulled content, later state changes no longer
                        // call dismiss again.
                        if (content == null) return
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                    }
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        }

        // A recreated sheet gets a new, empty OptionsView; options set on the earlier instance are
        // not carried over.
        if (content == null && savedInstanceState != null) content = OptionsView(requireActivity())
        return content

    }

    fun releaseResources() {
        try {
            DialogManager.getInstance().clearDialog("More_Options")
            // Nulling content makes every forwarding method below a no-op from here on.
            content = null
            behavior = null
        } catch (_: Exception) {
        }
    }

    override fun dismiss() {
        super.dismiss()
        releaseResources()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Routing cancel through dismiss makes back presses and outside taps also run
        // releaseResources.
        dismiss()
    }

    fun setServiceType(model: ServiceTypeModel?,reserve:Boolean,currency: String){
        content?.showOptions(model,reserve,currency)
    }

    fun setListener(homeFragmentListener: MapScreen){
        content?.setListener(homeFragmentListener)
    }

    fun updateReserveTexts(displayDate: String,originalDate:String, time: String) {
        content?.updateReservation(displayDate,originalDate, time)
    }


    fun showSheet(fragmentManager: FragmentManager) {
        try {
            // Uses the fragment's own tag, which is null before the first show. An exception from
            // show is swallowed, and the sheet stays hidden.
            show(fragmentManager, tag)
        } catch (_: Exception) {
        }
    }
}
