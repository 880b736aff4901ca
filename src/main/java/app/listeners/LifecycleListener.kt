/*
 * Callback contract of three no-argument methods that every implementer must define.
 */
package app.listeners

interface LifecycleListener {
    fun onStart()

    fun onStop()

    fun onReset()
}
