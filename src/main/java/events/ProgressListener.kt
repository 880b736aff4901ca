package events

import routing.Route

/**
 * Callback for progress along a Route; progress is a Float while total is a Double.
 */
interface ProgressListener {
    /**
     * The finished flag is passed explicitly rather than derived from progress and total.
     */
    fun onProgress(route: Route, pointIndex: Int, progress: Float, total: Double, finished: Boolean)
}
