package ui.fragmentstack

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import ui.anim.ScreenTransitions
import ui.base.BaseFragment

/**
 * A navigation stack of fragments kept in step with a FragmentManager.
 */
class FragmentStack(
    val manager: FragmentManager,
    val containerId: Int
) {
    // Counter for the tags generated for fragments without a tag of their own.
    private var tagCounter = 1

    // Our stack of Fragment items in the navigation history.
    private val stack = ObjectStack<BaseFragment>()

    // Listeners for stack changes.
    private val listeners = ArrayList<StackListener>()

    // Transitions a fragment can ask for.
    enum class TransitionType {
        None,
        Slide
    }

    /**
     * Register to receive updates on any stack change.
     */
    fun addListener(listener: StackListener) {
        listeners.add(listener)
    }

    /**
     * Provide a “handle back” method. If the top fragment handles its own back presses,
     * let it. Otherwise, pop (unless it’s the root).
     */
    fun handleBack(): Boolean {
        // currentFragment() indexes the last item, so this throws on an empty stack; at least a
        // root must have been pushed first.
        val current = currentFragment()
        if (current.isBackHandled) {
            current.onBackPressed()
            return true
        }
        // If there is only one fragment on the stack, we do nothing.
        return if (fragmentCount() == 1) false else {
            popTop()
            true
        }
    }

    /**
     * Pop all non-root fragments.
     */
    fun popToRoot() {
        if (fragmentCount() == 1) return

        val transaction = manager.beginTransaction()
        // Pop everything above the root in the STACK.
        while (fragmentCount() > 1) {
            // All pops go into one transaction, so the manager removes every fragment above the
            // root in a single commit.
            val fragmentToRemove = stack.pop()
            transaction.remove(fragmentToRemove)
        }
        // Make the new top the primary fragment.
        transaction.attach(currentFragment())
        transaction.setPrimaryNavigationFragment(currentFragment())

        transaction.commit()
        notifyListeners()
    }

    private fun notifyListeners() {
        try {
            // This throws IllegalStateException when pending work cannot run now. The catch
            // reposts itself every 100 ms until a run succeeds, so listeners may hear late.
            manager.executePendingTransactions()  // Force stack state to settle
            listeners.forEach { listener ->
                listener.onChanged(currentFragment())
            }
        } catch (e: IllegalStateException) {
            // Pending transactions could not be run now; try again shortly
            Handler(Looper.getMainLooper()).postDelayed(
                { retryNotify(this) },
                100
            )
        }
    }

    private fun retryNotify(stack: FragmentStack) {
        stack.notifyListeners()
    }

    fun popOnce(): Boolean {
        return if (fragmentCount() == 1) false else {
            popTop()
            true
        }
    }

    /**
     * This throws on an empty stack because peek has no emptiness check.
     */
    fun currentFragment() = stack.peek()

    private fun nextTag(): String {

        // Generated tags run "1", "2", "3" and so on for this instance and are never reused.
        var x = tagCounter++
        return x.toString()
    }

    fun fragmentCount() = stack.size()

    private fun detachCurrent(transaction: FragmentTransaction) {
        // Nothing is detached when the stack is empty or the top fragment is not found under its
        // tag.
        if (fragmentCount() == 0) return

        val tag = currentFragment().tag
        if (tag != null) {
            detachTag(transaction, tag)
        }
    }

    private fun detachTag(transaction: FragmentTransaction, tag: String) {
        val fragment = manager.findFragmentByTag(tag) ?: return
        transaction.detach(fragment)
    }

    /**
     * Pop the top fragment; its removal is committed after a short delay.
     */
    private fun popTop() {

        val top = stack.peek()

        val fragment = manager.findFragmentByTag(top.tag)
        // When the manager does not know the top fragment's tag, neither the stack nor the manager
        // changes.
        if (fragment == null) return

        stack.pop()

        val transaction = manager.beginTransaction()
        // This runs after the pop, so the transition comes from the fragment being revealed.
        applyTransition(transaction, false)

        transaction.remove(fragment)
        transaction.attach(currentFragment())

        // The stack changes at once, but the removal commits 100 ms later. The primary fragment is
        // whatever is on top at that moment.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                commitThenNotify(transaction, this)
            },
            100
        )

    }

    /**
     * Pop up to [times] fragments.
     */
    private fun popMultiple(times: Int) {
        repeat(times) { popCurrentTag() }
    }

    /**
     * Swap the top of the stack for [fragment], detaching the current one.
     */
    fun push(fragment: BaseFragment) {

        val transaction = manager.beginTransaction()

        // This is chosen before the pop, so the transition comes from the outgoing fragment.
        applyTransition(transaction, true)
        detachCurrent(transaction)

        // Push swaps out the top rather than growing the stack, so the count stays the same. It
        // throws if the stack is empty.
        stack.pop()

        stack.push(fragment)

        val tag = fragment.stackTag()

        if(tag == null || transaction.add(containerId, currentFragment(), tag) == null){
            // A fragment without a stackTag gets a generated tag.
            transaction.add(containerId, currentFragment(), nextTag())
        }

        transaction.commit()
        notifyListeners()
    }

    /**
     * Pop the current fragment by tag from the FragmentManager’s backstack
     * and remove from our manual [stack].
     */
    private fun popCurrentTag() {
        val tag = currentFragment().tag

        // The stack is popped only when the manager knows the tag. The back stack pop itself is
        // enqueued and runs asynchronously.
        if(manager.findFragmentByTag(tag) != null) {
            stack.pop()
            manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Replace the current fragment with [fragment], popping [times].
     */
    fun replaceWithPops(fragment: BaseFragment, times: Int) {

        val transaction = manager.beginTransaction()

        // The transition is read from the current top before any pops change it.
        applyTransition(transaction, true)
        // These pops go through popBackStack, not through this transaction.
        popMultiple(times)

        // Add the new fragment to the stack
        stack.push(fragment)

        // Add the new fragment
        val tag = fragment.stackTag()

        var addResult: FragmentTransaction? = null

        if(tag != null){
            transaction.replace(containerId, currentFragment(), tag)

            // A back stack entry named after the tag lets popCurrentTag later pop it inclusively.
            addResult = transaction.addToBackStack(tag)

        }

        if(addResult == null) {
            // No tag of its own: the fragment and its back stack entry share a generated one
            val newTag = nextTag()
            transaction.replace(containerId, currentFragment(), newTag)
            transaction.addToBackStack(newTag)
        }

        // This does not throw if state was already saved, but the change may then be lost on
        // restore.
        transaction.commitAllowingStateLoss()
        notifyListeners()
    }

    /**
     * Apply an animation if the fragment demands it.
     */
    private fun applyTransition(transaction: FragmentTransaction, isPush: Boolean) {
        // An empty stack gets no transition.
        if(fragmentCount() == 0) return
        when(currentFragment().transitionType()) {
            TransitionType.None -> { /* no animation */ }
            TransitionType.Slide -> {
                if (isPush) {
                    transaction.setCustomAnimations(
                        ScreenTransitions.enterPush,
                        ScreenTransitions.exitPush
                    )
                } else {
                    transaction.setCustomAnimations(
                        ScreenTransitions.enterPop,
                        ScreenTransitions.exitPop
                    )
                }
            }
        }
    }

    /**
     * Add [fragment] on top of the stack, detaching the current one.
     */
    fun replace(fragment: BaseFragment) {

        val transaction = manager.beginTransaction()
        applyTransition(transaction, true)
        detachCurrent(transaction)

        stack.push(fragment)

        val tag = fragment.stackTag()

        if(tag == null || transaction.add(containerId, currentFragment(), tag) == null){
            transaction.add(containerId, currentFragment(), nextTag())
        }

        transaction.commit()
        notifyListeners()
    }

    /**
     * Try to remove by tag from the manual stack
     */
    fun removeByTag(tag: String): BaseFragment? {
        // Searches from the root upward and removes only the first match. The manager and
        // listeners are left untouched, and null means no match.
        for (i in stack.getItems().indices) {
            val frag = stack.getItems()[i]
            if (frag.tag == tag) {
                stack.removeAt(i)
                return frag
            }
        }
        return null
    }

    fun isCurrentHandlingBack(): Boolean {
        return currentFragment().isBackHandled
    }

    private fun commitThenNotify(transaction: FragmentTransaction, stack: FragmentStack) {

        // The primary fragment is read when the delayed commit runs, not when the pop happened.
        transaction.setPrimaryNavigationFragment(stack.currentFragment())

        transaction.commit()
        stack.notifyListeners()
    }
}
