/*
 * Shows the add-photo screen as a bottom sheet that opens fully expanded and dismisses itself when
 * dragged hidden. The inflated AddPhotoLayout is kept in photoLayout from onCreateView until
 * dismiss. The map event listener is stored separately, so it can be set before or after the view
 * exists. setListener forwards it at once when a layout is present, and onViewCreated forwards it
 * otherwise. Cancelling is routed through dismiss, which releases the layout reference.
 */
package app.photo

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.resource.ColorIds
import co.garriren.city.R.layout as Layouts
import co.garriren.city.R.id as skip
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import map.events.MapEventListener
import co.garriren.city.transportation.presentation.client.addfavourite.view.photo.AddPhotoLayout

class AddPhotoDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in dismiss. The sheet callback also treats null here as a
     * sign to ignore state changes.
     */
    private var photoLayout: AddPhotoLayout? = null
    private var listener: MapEventListener? = null
    /**
     * Stays null until the dialog's show listener finds the bottom sheet container.
     */
    private var behavior: BottomSheetBehavior<*>? = null


    private fun clearPhotoLayout() {
        try {
            photoLayout = null
        } catch (e : Exception) {
        }
    }

    fun setListener(listener: MapEventListener) {
        this.listener = listener
        photoLayout?.setListener(listener)
    }

    /**
     * Exceptions thrown by show are caught here and do not reach the caller.
     */
    fun showDialog(fragmentManager : FragmentManager) {
        try {
            show(fragmentManager, tag)
        } catch (e : Exception) {
        }
    }

    /**
     * The layout is released only after the fragment's own dismissal, so any later sheet state
     * callbacks return early.
     */
    override fun dismiss() {
        super.dismiss()
        clearPhotoLayout()
    }

    /**
     * Cancelling with back press or an outside touch goes through dismiss, so the layout reference
     * is cleared on that path too.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ColorIds.dialogStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The bottom sheet container exists only once the dialog is shown, so behaviour setup is
        // deferred to the show listener.
        dialog?.setOnShowListener {
            (it as BottomSheetDialog?)?.let {
                it.findViewById<FrameLayout>(skip.design_bottom_sheet)?.let {
                    behavior = BottomSheetBehavior.from(it)

                    behavior?.apply {
                        // The sheet sizes itself to its content and opens expanded rather than at
                        // a peek height.
                        isFitToContents = true
                        state = BottomSheetBehavior.STATE_EXPANDED
                        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                                return
                            }

                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                // Ignore callbacks once the layout has been released
                                photoLayout ?: return
                                // Dragging the sheet fully down hides it. Dismissing then also
                                // removes the fragment.
                                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                    dismiss()
                                }
                            }
                        })
                    }
                }
            }
        }
        // The layout's root must be an AddPhotoLayout, or this cast throws ClassCastException.
        val view = inflater.inflate(Layouts.tr_add_photo, container, false) as AddPhotoLayout
        photoLayout = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers the case where setListener ran before the view existed. A listener that is still
        // null is passed on as null.
        photoLayout?.setListener(listener)
    }
}
