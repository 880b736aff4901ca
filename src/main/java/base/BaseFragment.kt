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

    /**
     * Shows [fragment] as a page over this screen's content, in the way [mode] says (2 = in place
     * of the page on top, else on top of it); false when this screen keeps no pages.
     */
    open fun showPage(fragment: Fragment, mode: Int): Boolean = false

    /** Closes [page] if it is one of this screen's pages. */
    open fun closePage(page: Fragment): Boolean = false

    /** Shows a page: the nearest screen, this one or one it stands in, that keeps pages shows it. */
    open fun openFragment(fragment: Fragment) {
        openPageWithMode(fragment, 0)
    }

    fun openPage(fragment: Fragment) = openFragment(fragment)

    fun openPageWithMode(fragment: Fragment, mode: Int) {
        var host: Fragment? = this
        while (host != null && !(host is BaseFragment && host.showPage(fragment, mode))) host = host.parentFragment
    }

    fun showFragment(fragment: Fragment, mode: Int) = openPageWithMode(fragment, mode)

    /** Opens a chat in place of this page. */
    fun openChat(fragment: Fragment) = openPageWithMode(fragment, 2)

    /** Closes this page in the screen that shows it. */
    fun closePage() {
        var host: Fragment? = parentFragment
        while (host != null && !(host is BaseFragment && host.closePage(this))) host = host.parentFragment
    }

    fun close() = closePage()
}
