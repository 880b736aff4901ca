package app.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment

/**
 * Base of the wallet's screens. They open and close one another on the stack of the screen that
 * hosts the wallet (HomeFragment's child stack); with no such host (the wallet started on its own
 * in an activity) they use the fragment manager they were added to, in the same container.
 */
abstract class BaseFragment : base.BaseFragment() {

    /** Whether the screen covers the host's toolbar and bottom bar. */
    open fun isFullScreen(): Boolean = false

    /** Gives the screen's root view the id others find it by. */
    fun setViewId(id: Int) {
        view?.id = id
    }

    private fun host(): CityBaseFragment? {
        var parent = parentFragment
        while (parent != null && !(parent is CityBaseFragment && parent.fragmentStack.containerId != 0)) {
            parent = parent.parentFragment
        }
        return parent as? CityBaseFragment
    }

    /** Shows a screen on top of this one. */
    override fun openFragment(fragment: Fragment) {
        val host = host()
        if (host != null) {
            host.fragmentStack.push(fragment)
        } else {
            val manager = parentFragmentManager
            val transaction = manager.beginTransaction()
            transaction.hide(this)
            transaction.add(id, fragment, fragment.javaClass.name)
            transaction.addToBackStack(fragment.javaClass.name)
            transaction.commitAllowingStateLoss()
        }
    }

    fun startFragmentDialog(fragment: Fragment) = openFragment(fragment)

    fun showDialogFragment(fragment: Fragment) = openFragment(fragment)

    /** The stack the wallet's screens are on. */
    fun router(): Router = Router()

    inner class Router {
        fun pop() {
            val host = host()
            if (host != null) host.fragmentStack.pop() else parentFragmentManager.popBackStack()
        }

        fun backStackSize(): Int {
            val host = host()
            return host?.fragmentStack?.count() ?: (parentFragmentManager.backStackEntryCount + 1)
        }
    }

    /** Takes this screen off the stack (it is the one on top), showing the one below. */
    fun close(animate: Boolean = true) {
        val host = host()
        if (host != null) {
            if (host.fragmentStack.currentFragment === this) host.fragmentStack.pop()
        } else if (isAdded) {
            val manager = parentFragmentManager
            if (manager.backStackEntryCount > 0 && manager.getBackStackEntryAt(manager.backStackEntryCount - 1).name == javaClass.name) {
                manager.popBackStack(javaClass.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                manager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
        }
    }

    /** Closes every screen opened above this one, leaving this one on top. */
    fun closeOpenedFragments() {
        val host = host()
        if (host != null) {
            while (host.fragmentStack.count() > 1 && host.fragmentStack.currentFragment !== this) host.fragmentStack.pop()
        } else if (isAdded) {
            val manager = parentFragmentManager
            val own = (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == javaClass.name }
            if (own) manager.popBackStack(javaClass.name, 0)
            else if (manager.backStackEntryCount > 0) manager.popBackStack(manager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun closeFragment(animate: Boolean) = close(animate)

    fun closeScreen(animate: Boolean) = close(animate)

    fun finishScreen(animate: Boolean) = close(animate)

    fun navigateBack(isContainer: Boolean) = close(isContainer)
}
