package co.garriren.city.presentation.base.view.fragment

import android.content.Context
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import base.BaseFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * Base of the shell's screens: injected from the graph when attached (by the nearest parent
 * fragment, the activity or the application that has an injector), and able to host its own stack
 * of child screens in a container (HomeFragment over MenuFragment, LoginFragment's steps).
 */
abstract class CityBaseFragment : BaseFragment(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /** This screen's stack of child screens; empty until a container is set and one is shown. */
    val fragmentStack = FragmentStack()

    override fun onAttach(context: Context) {
        injectMembers()
        super.onAttach(context)
    }

    private fun injectMembers() {
        var parent = parentFragment
        while (parent != null && parent !is HasAndroidInjector) parent = parent.parentFragment
        val owner = parent as? HasAndroidInjector
            ?: activity as? HasAndroidInjector
            ?: activity?.application as? HasAndroidInjector
            ?: throw IllegalArgumentException("No injector found for ${javaClass.canonicalName}")
        owner.androidInjector().inject(this)
    }

    /** Whether this screen, when on top of its host's stack, wants the back press itself. */
    open fun shouldInterceptBack(): Boolean = true

    fun setFragmentContainer(@IdRes containerId: Int) {
        fragmentStack.containerId = containerId
    }

    override fun setContainerId(@IdRes containerId: Int) = setFragmentContainer(containerId)

    fun getNavigator(): FragmentStack = fragmentStack

    /** Shows a screen on top of this screen's own stack. */
    fun showFragment(fragment: Fragment) = fragmentStack.push(fragment)

    fun pushFragment(fragment: Fragment) = showFragment(fragment)

    /** Shows a screen on top of the nearest stack: this screen's, else its hosts'. */
    override fun openFragment(fragment: Fragment) {
        var host: Fragment? = this
        while (host != null && !(host is CityBaseFragment && host.fragmentStack.containerId != 0)) {
            host = host.parentFragment
        }
        (host as? CityBaseFragment ?: this).showFragment(fragment)
    }


    /** The child screens shown in one container, last on top. */
    inner class FragmentStack {
        @IdRes
        var containerId: Int = 0
        private val fragments = ArrayList<Fragment>()

        val currentFragment: Fragment?
            get() = fragments.lastOrNull()

        fun count(): Int = fragments.size

        fun fragmentCount(): Int = count()

        fun push(fragment: Fragment) {
            check(containerId != 0) { "No container set for ${this@CityBaseFragment.javaClass.simpleName}" }
            val transaction = childFragmentManager.beginTransaction()
            currentFragment?.let { transaction.hide(it) }
            transaction.add(containerId, fragment, fragment.javaClass.name)
            transaction.commitAllowingStateLoss()
            fragments.add(fragment)
        }

        fun pop() {
            if (fragments.isEmpty()) return
            val top = fragments.removeAt(fragments.size - 1)
            val transaction = childFragmentManager.beginTransaction().remove(top)
            currentFragment?.let { transaction.show(it) }
            transaction.commitAllowingStateLoss()
        }

        fun handleBack() = pop()

        fun popToRoot() {
            while (fragments.size > 1) pop()
        }

        /** Whether the screen on top wants back presses itself. */
        fun isCurrentHandlingBack(): Boolean =
            (currentFragment as? CityBaseFragment)?.shouldInterceptBack() ?: false

        fun isRootShown(): Boolean = count() == 1 && isCurrentHandlingBack()
    }
}
