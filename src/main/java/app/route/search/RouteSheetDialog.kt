/*
 * Shows a RoutePlannerView in a bottom sheet that opens fully expanded and skips the collapsed
 * state. Callers build it with a context, show it with showSafely, and pass data through addRoute
 * and updateSearchResults, which forward it to the planner view while that view exists. Every
 * close path, including cancel and the sheet being hidden, runs onFinishing, which resets the
 * window's soft input mode and drops the view.
 */
package app.route.search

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

import co.garriren.core.kumap.geometry.GeoPoint

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import discount.StringPair
import app.favourite.model.FavouriteModel
import app.map4.MapScreen
import app.model.SearchModel
import res.SheetIds
import app.res.ids2.StringIds

class RouteSheetDialog() : BottomSheetDialogFragment() {
    constructor(context: Context) : this() {
        content = RoutePlannerView(context)
    }

    private var behavior: BottomSheetBehavior<*>? = null
    /**
     * Holds the planner view until the sheet finishes, built in the constructor or in onCreateView
     * when the framework recreates the sheet. After that, addRoute and updateSearchResults do
     * nothing.
     */
    private var content: RoutePlannerView? = null

    /**
     * dismiss is where every close path meets, so onFinishing runs after the framework has
     * dismissed the sheet.
     */
    override fun dismiss() {
        super.dismiss()
        onFinishing()
    }

    /**
     * Cancel runs dismiss as well, so onFinishing also runs for back presses and outside taps.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.bottomSheetStyle)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The behavior is looked up only once the dialog is shown, because the sheet's container
        // frame is found through the shown dialog.
        dialog?.setOnShowListener { dialogInterface ->
            val frame = (dialogInterface as BottomSheetDialog?)
                ?.findViewById<FrameLayout>(SheetIds.containerId)

            if (frame != null) {
                behavior = BottomSheetBehavior.from(frame)
                behavior?.setSkipCollapsed(true)
                behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)

                behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    // Expanded clears the planner's listeners, dragging refreshes its route input,
                    // and hidden dismisses the sheet; all of this is skipped once content is gone.
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (content == null) return

                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            content?.clearListeners()
                        }

                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            content?.refreshRouteInput()
                        }

                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
            }
        }

        // A fresh instance keeps the view built by the constructor; a restored instance with saved
        // state gets a new view from the activity, with no route bound until addRoute is called.
        if (content == null && savedInstanceState != null) content = RoutePlannerView(requireActivity())
        return content
    }

    fun onFinishing() {
        try {
            (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            content = null
        } catch (e: Exception) {
        }
    }

    fun dismissSafely() {
        try {
            dismiss()
        } catch (e: Exception) {
        }
    }

    fun addRoute(
        origin: SearchModel?,
        destination: SearchModel?,
        mode: Int,
        routes: List<FavouriteModel>?,
        pairs: List<StringPair>?,
        point: GeoPoint?,
        mapScreen: MapScreen?
    ) {
        content?.bindRoute(mapScreen, origin, destination, mode, routes, pairs, point)
    }

    /**
     * A null list is ignored. Each element is cast to SearchModel, so a null element or one of
     * another type throws before anything reaches the view.
     */
    fun updateSearchResults(list: List<*>?) {
        if (list != null) {
            val target = ArrayList<SearchModel>()
            for (item in list) {
                target.add(item as SearchModel)
            }
            content?.setSearchResults(target)
        }
    }

    /**
     * Any exception from show is swallowed, so the sheet may not appear at all, with no error
     * raised.
     */
    fun showSafely(fragmentManager: FragmentManager) {
        try {
            show(fragmentManager, tag)
        } catch (e: Exception) {
        }
    }
}
