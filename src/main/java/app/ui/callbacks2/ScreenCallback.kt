/*
 * Declares callbacks for a screen being shown, hidden or reset.
 */
package app.ui.callbacks2

interface ScreenCallback {
    fun onShow()
    fun onHide()
    fun onReset()
}
