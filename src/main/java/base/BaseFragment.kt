package base

import androidx.fragment.app.Fragment

/**
 * Base of the screens that a host (MainActivity, HomeFragment's stack) asks about back presses and
 * toolbars.
 */
abstract class BaseFragment : Fragment() {

    /** True when the screen handled back itself; false lets the host go back. */
    open fun onBackPressed(): Boolean = false

    /** True when the screen draws its own toolbar. */
    open fun hasOwnToolbar(): Boolean = false

    /** Drops views a screen keeps for reuse. */
    open fun clearViews() {}
}
