/*
 * Declares lifecycle hooks that implementers receive: start, stop, resume, pause and destroy.
 */
package app.events3

interface Callback {
    fun onStart()

    fun onStop()

    fun onResume()

    fun onPause()

    fun onDestroy()
}
