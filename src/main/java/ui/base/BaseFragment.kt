package ui.base

import androidx.fragment.app.Fragment
import ui.fragmentstack.FragmentStack

/**
 * A page kept on a [FragmentStack]: it tells the stack whether it handles Back itself, the tag it
 * is added under and the transition it is shown with.
 */
abstract class BaseFragment : Fragment() {
    /** True when the page handles Back itself ([onBackPressed]) instead of being popped. */
    open val isBackHandled: Boolean
        get() = false

    open fun onBackPressed() {}

    /** The tag the page is added under; null lets the stack generate one. */
    open fun stackTag(): String? = null

    open fun transitionType(): FragmentStack.TransitionType = FragmentStack.TransitionType.None
}
