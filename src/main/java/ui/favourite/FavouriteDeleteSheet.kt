/*
 * Shows a FavouriteDeleteView in a Material bottom sheet dialog. The secondary constructor builds
 * the view, setListener passes the listener into it, onCreateView hands it to the dialog, and
 * onSheetShown opens the sheet expanded and turns a swipe to hidden into dismiss. Cancelling and
 * swiping away both end in dismiss, which drops the view through clearContent.
 */
package ui.favourite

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

import res.LayoutIds
import app.res.ids2.StringIds

import favorite.list.FavoriteListView

import app.favourite.model.FavouriteModel

/**
 * The content view is built from the constructor arguments before the fragment is attached. item
 * may be null. Recreated by the framework, the sheet has neither the favourite nor the listener, so
 * it closes itself.
 */
class FavouriteDeleteSheet() : BottomSheetDialogFragment() {

    /**
     * Null after clearContent or when the no-argument constructor was used; onCreateView then
     * returns no view.
     */
    private var contentView: FavouriteDeleteView? = null
    private var behavior: BottomSheetBehavior<*>? = null

    constructor(context: Context, item: FavouriteModel?) : this() {
        contentView = FavouriteDeleteView(context, item)
    }

    /**
     * Changes the host activity's window, not the dialog's. If context is null or not an Activity
     * the cast throws, the exception is swallowed and contentView stays set.
     */
    fun clearContent() {
        try {
            val activity = context as Activity
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            contentView = null
        } catch (e: Exception) {

        }
    }

    /**
     * Does nothing once contentView is null, so call it after the constructor with arguments and
     * before dismiss.
     */
    fun setListener(listener: FavoriteListView?) {
        contentView?.setListener(listener)
    }

    /**
     * A failed show is swallowed; the sheet just does not appear.
     */
    fun showDialog(fragmentManager: FragmentManager) {
        try {
            show(fragmentManager, tag)
        } catch (e: Exception) {

        }
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing after super.dismiss makes the later STATE_HIDDEN callback find contentView
        // null, so it does not dismiss a second time.
        clearContent()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.bottomSheetStyle)
        isCancelable = true
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DialogFragment builds the dialog before asking for the view, so it exists here.
        dialog?.setOnShowListener { onSheetShown(it) }

        return contentView
    }

    private fun onSheetShown(dialog: DialogInterface) {
        val bottomSheetDialog = dialog as BottomSheetDialog?

        val bottomSheetBehavior =
            bottomSheetDialog?.findViewById<FrameLayout>(LayoutIds.containerId)
                ?.let {
                    BottomSheetBehavior.from(
                        it
                    )
                } ?: return
        behavior = bottomSheetBehavior

        // With collapsed skipped, dragging down from expanded goes straight to hidden.
        behavior?.setSkipCollapsed(true)
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                contentView ?: return

                if (newState == BottomSheetBehavior.STATE_HIDDEN)
                    dismiss()
            }
        })
    }
}
