/*
 * Callback told which fragment is on top after a stack change.
 */
package ui.fragmentstack

import ui.base.BaseFragment

interface StackListener {
    fun onChanged(fragment: BaseFragment)
}
