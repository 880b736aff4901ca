/*
 * Hosts a NavigatorView as the body of a bottom sheet dialog fragment and forwards the current and
 * selected locations to it. Callers build it with the Context constructor, set the locations, then
 * call showDialog. Once shown, the sheet is forced fully expanded and skips the collapsed state.
 * Dragging it hidden, cancelling and dismissing all end in dismiss, which clears the "Navigator"
 * entry in DialogManager and drops the content view.
 */
package app.navigator

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.dialogs.DialogManager
import res.LayoutIds
import res.StyleIds

internal class NavigatorDialog() : BottomSheetDialogFragment() {

    private var content: NavigatorView? = null
    private var behavior: BottomSheetBehavior<*>? = null

    /**
     * Only this constructor creates content; with the no-arg one content stays null, so the
     * location setters do nothing and onCreateView returns no view.
     */
    constructor(context: Context) : this() {
        content = NavigatorView(context)
    }

    private fun resetContent() {
        DialogManager.getInstance().clearDialog("Navigator")
        try {
            content = null
        } catch (_: Exception) {

        }
    }

    fun setCurrentLocation(point: GeoPoint?) {
        content?.setCurrentLocation(point)
    }

    fun setSelectedLocation(point: GeoPoint?) {
        content?.setSelectedLocation(point)
    }


    fun showDialog(manager: FragmentManager) {
        try {
            // An exception from show, such as one from committing after the manager has saved its
            // state, is ignored.
            this.show(manager, this.tag)
        } catch (_: Exception) {

        }
    }

    override fun dismiss() {
        super.dismiss()
        resetContent()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here in onCreate, before the dialog is created, for the bottom sheet
        // theme to take effect.
        setStyle(STYLE_NORMAL, StyleIds.BottomSheetDialogTheme)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DialogFragment creates its dialog before onCreateView, so the listener can be attached
        // here and the sheet behaviour is set up once the dialog is on screen.
        dialog?.setOnShowListener { onShow(it) }
        return content

    }

    private fun onShow(dialogInterface: DialogInterface) {
        val dialog = dialogInterface as BottomSheetDialog
        val bottomSheet: FrameLayout? = dialog.findViewById(LayoutIds.containerId)
        if (bottomSheet != null) {
            behavior = BottomSheetBehavior.from(bottomSheet)
            behavior?.setSkipCollapsed(true)
            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)

            behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // After dismiss has reset content, later state changes are ignored, so a
                    // HIDDEN event arriving during teardown does not call dismiss a second time.
                    if (content == null)
                        return
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
            })
        }
    }


}
