/*
 * Listener contract with one method per answer: onYes and onNo.
 */
package ui.yesno

interface YesNoCallback {
    fun onYes()
    fun onNo()
}
