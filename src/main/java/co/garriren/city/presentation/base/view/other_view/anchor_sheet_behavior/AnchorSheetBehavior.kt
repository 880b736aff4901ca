package co.garriren.city.presentation.base.view.other_view.anchor_sheet_behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet with an anchor state between collapsed and expanded: material's
 * BottomSheetBehavior, whose half-expanded state (6) is the anchor. anchorOffset is the fraction of
 * the parent's height above the sheet's top when it rests at the anchor.
 */
class AnchorSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** Listens to the sheet's slides and state changes. */
    abstract class Callback : BottomSheetCallback()

    var anchorOffset: Float = 0.5f
        set(value) {
            field = value
            halfExpandedRatio = (1f - value).coerceIn(0.01f, 0.99f)
        }

    fun addCallback(callback: Callback) = addBottomSheetCallback(callback)

    /**
     * As HomeFragment uses it: draggable before hiding the sheet, "fixed" at home, where a finger
     * still moves it between its peek and the anchor (MenuFragment pads its rows clear of the peek)
     * but cannot swipe it away. So it says whether the sheet may be hidden.
     */
    override fun setDraggable(draggable: Boolean) {
        isHideable = draggable
    }

    companion object {
        /** The AnchorSheetBehavior that the view's CoordinatorLayout params hold . */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): AnchorSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? AnchorSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with AnchorSheetBehavior")
        }
    }
}
