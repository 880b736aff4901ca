package listener

/**
 * Implementers must supply every method, since none has a default body.
 */
interface ScreenCallback {
    fun onAttach()
    fun onDetach2()
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onRefresh()
    fun onError()
    fun onComplete()
}
