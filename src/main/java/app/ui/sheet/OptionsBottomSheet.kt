/*
 * Shows a RequirementView inside a Material bottom sheet that opens expanded and can be hidden by
 * dragging. A caller constructs it with a context, fills it through bindModel and opens it with
 * showSheet. setupBottomSheet runs each time the dialog is shown and attaches the behavior to the
 * sheet's container. Dismissing or cancelling drops the content view and sets the activity's soft
 * input mode to adjust nothing.
 */
package app.ui.sheet

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.di.requirement.RequirementView
import app.res.ids2.StringIds
import app.res.ids2.ViewIds

/**
 * The context is used only to build contentView when the sheet is constructed. Recreated by the
 * framework, the sheet has neither the context nor the model bound by its caller, so it closes
 * itself.
 */
class OptionsBottomSheet(context:Context?) : BottomSheetDialogFragment() {
    /**
     * The framework uses this constructor when it recreates the fragment, and then contentView is
     * null.
     */
    constructor() : this(null)

    companion object {

        // If the container with ViewIds.containerId is not found, the sheet stays at its default
        // behavior and no callback is added.
        private fun setupBottomSheet(sheet: OptionsBottomSheet,di: DialogInterface?) {
            val bottomSheetDialog = di as BottomSheetDialog?
            val containerId = bottomSheetDialog?.findViewById<FrameLayout>(ViewIds.containerId)

            if (containerId != null) {
                val behavior = BottomSheetBehavior.from(containerId)
                sheet.behavior = behavior
                behavior.isHideable = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(view: View, newState: Int) {
                    // Ignores state changes once clearContent has dropped the view.
                    if(sheet.contentView==null)
                            return

                        if (newState == BottomSheetBehavior.STATE_EXPANDED &&
                            newState == BottomSheetBehavior.STATE_DRAGGING &&
                            newState == BottomSheetBehavior.STATE_HIDDEN
                        ) {
                            sheet.dismiss()
                        }
                    }

                    override fun onSlide(view: View, slideOffset: Float) {
                    }
                })
            }
        }
    }

    private var behavior: BottomSheetBehavior<*>? = null
    /**
     * Built once, at construction, from the constructor's context.
     */
    private var contentView:RequirementView? = context?.let { RequirementView(it,null) }

    fun clearContent(){
        try {
            // Any exception here, for example from a context that is not an Activity, is ignored,
            // and contentView then stays set.
            val window = (context as Activity).window
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            contentView = null
        }catch (ex:Exception){}
    }

    fun showSheet(fragmentManager: FragmentManager) {
        try {
            // Uses the fragment's own tag as the name; any exception from show is ignored.
            this.show(fragmentManager, this.tag)
        }catch (ex:Exception){}
    }

    override fun dismiss() {
        super.dismiss()
        // Clears the content after every dismiss, including the one onCancel triggers.
        clearContent()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL,StringIds.hintTextId)
        isCancelable = true
        // A sheet restored from saved state has no bound model, so it dismisses itself at once.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The listener is set here because the dialog exists by now, while its bottom sheet
        // container can be looked up only once it is shown.
        dialog?.setOnShowListener { dialogInterface ->  setupBottomSheet(this,dialogInterface) }
        return contentView
    }

    fun bindModel(model: RequirementModel?){
        // Does nothing when contentView is null, for example after dismiss or after recreation.
        contentView?.setData(model)
    }

}
