package base

import androidx.annotation.IdRes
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
    open fun showPage(fragment: Fragment, mode: Int): Boolean {
        if (stack.containerId == 0) return false
        if (mode == 2) stack.replace(fragment) else stack.push(fragment)
        return true
    }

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

    fun showFragment(fragment: Fragment, mode: Int = 0) = openPageWithMode(fragment, mode)

    /** Opens a chat in place of this page. */
    fun openChat(fragment: Fragment) = openPageWithMode(fragment, 2)

    /** Closes this page in the screen that shows it. */
    fun closePage() {
        var host: Fragment? = parentFragment
        while (host != null && !(host is BaseFragment && host.closePage(this))) host = host.parentFragment
    }

    open fun close() = closePage()

    /** This screen's own stack of pages, shown in the container set by [setContainerId]. */
    private val stack by lazy { Stack() }

    /** Whether the screen covers the host's bars. */
    open fun isFullscreen(): Boolean = false

    open fun setContainerId(@IdRes containerId: Int) {
        stack.containerId = containerId
    }

    /** The stack this screen's pages go on: its own once it has a container, else its host's. */
    fun getFragmentStack(): Stack {
        var host: Fragment? = this
        while (host != null && !(host is BaseFragment && host.stack.containerId != 0)) host = host.parentFragment
        return (host as? BaseFragment ?: this).stack
    }

    fun getCurrentFragment(): BaseFragment? = getFragmentStack().current as? BaseFragment

    fun addFragment(fragment: Fragment) = openFragment(fragment)

    /** Shows a page in place of the one on top. */
    fun replaceFragment(fragment: Fragment) = openPageWithMode(fragment, 2)

    /** Takes this page off the stack it is on. */
    fun goBack(animate: Boolean) {
        getFragmentStack().remove(this)
    }

    /** Pages shown one over another in one container of [BaseFragment.this], last on top. */
    inner class Stack {
        @IdRes
        var containerId: Int = 0
        private val pages = ArrayList<Fragment>()

        val current: Fragment?
            get() = pages.lastOrNull()

        fun count(): Int = pages.size

        /** Shows [fragment] on top (again, when it was on the stack before). */
        fun push(fragment: Fragment) {
            val transaction = childFragmentManager.beginTransaction()
            current?.let { if (it !== fragment) transaction.hide(it) }
            if (fragment.isAdded) transaction.show(fragment)
            else transaction.add(containerId, fragment, fragment.javaClass.simpleName)
            transaction.commitAllowingStateLoss()
            pages.remove(fragment)
            pages.add(fragment)
        }

        fun replace(fragment: Fragment) {
            current?.let { drop(it) }
            push(fragment)
        }

        fun pop() {
            current?.let { remove(it) }
        }

        /** Takes [fragment] off the stack and the screen, showing the page below when it was on top. */
        fun remove(fragment: Fragment) {
            val top = current === fragment
            drop(fragment)
            if (top) current?.let { childFragmentManager.beginTransaction().show(it).commitAllowingStateLoss() }
        }

        private fun drop(fragment: Fragment) {
            pages.remove(fragment)
            if (fragment.isAdded) childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }

        /** Takes the last page shown under [tag] off the stack (it stays in its container until shown or removed). */
        fun removeByTag(tag: String): Fragment? = pages.lastOrNull { it.tag == tag }?.also { pages.remove(it) }
    }
}
