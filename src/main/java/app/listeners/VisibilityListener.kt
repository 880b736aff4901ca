/*
 * Callback contract of four no-argument methods, none with a default body.
 */
package app.listeners

interface VisibilityListener {
    fun onShow()

    fun onHide()

    fun onEnable()

    fun onDisable()
}
