/*
 * Fetches a route between two fixed endpoints off the main thread and hands it to a
 * ProgressListener, together with the drawing settings given at construction. Nothing happens
 * until requestRoute is called. That method cancels any fetch still running, puts the start and
 * destination into a two-element list and runs a fresh AsyncTask. doInBackground asks
 * DirectionsClient for the route. onPostExecute then passes a non-null result to the listener on
 * the main thread and clears the task reference.
 */
package app.route

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import co.garriren.core.kumap.geometry.GeoPoint
import events.ProgressListener
import routing.DirectionsClient
import routing.Route

class RouteLoader {
    /**
     * Non-null only while a fetch is pending; requestRoute uses it to cancel the previous request.
     */
    private var task: AsyncTask<List<GeoPoint>, Void, Route>? = null
    private var context: Context? = null

    private var listener: ProgressListener? = null
    private var startPoint: GeoPoint? = null
    private var destinationPoint: GeoPoint? = null

    private var color = 0x000000
    private var width = 0f
    private var tolerance = 0.0
    private var animated = false


    /**
     * outlineColor is accepted but not stored, and tolerance and animated keep their defaults of
     * 0.0 and false.
     */
    constructor(listener: ProgressListener, context: Context, startPoint: GeoPoint, destinationPoint: GeoPoint, color: Int, outlineColor: Int, width: Float) {
        this.context = context
        this.listener = listener
        this.startPoint = startPoint
        this.destinationPoint = destinationPoint
        this.color = color
        this.width = width
    }

    constructor(listener: ProgressListener, context: Context, startPoint: GeoPoint, destinationPoint: GeoPoint, color: Int, outlineColor: Int, width: Float, tolerance: Double, animated: Boolean) {
        this.context = context
        this.listener = listener
        this.startPoint = startPoint
        this.destinationPoint = destinationPoint
        this.color = color
        this.width = width
        this.tolerance = tolerance
        this.animated = animated
    }

    fun requestRoute() {
        if (task != null) {
            if (task != null) {
                // Cancelling with interrupt means a superseded fetch never reaches onPostExecute,
                // so an older result cannot be drawn over a newer one.
                task?.cancel(true)
            }
            task = null
        }

        val startPoint = this.startPoint
        val destinationPoint = this.destinationPoint
        if (startPoint != null && destinationPoint != null) {
            // fetchRoute receives the points in this order: start first, then destination.
            val points = arrayListOf<GeoPoint>()
            points.add(startPoint)
            points.add(destinationPoint)
            task = createTask()
            task?.execute(points)
        }
    }

    fun createTask() : AsyncTask<List<GeoPoint>, Void, Route> {
        return object : AsyncTask<List<GeoPoint>, Void, Route>() {
            @SuppressLint("StaticFieldLeak")
            override fun doInBackground(vararg points: List<GeoPoint>) : Route? {
                val points = points[0]
                // With no context there is no client, the task returns null, and onPostExecute
                // draws nothing.
                val client = context?.let { DirectionsClient(it) }
                return client?.fetchRoute(points)
            }

            /**
             * Start drawing route
             */
            @SuppressLint("StaticFieldLeak")
            override fun onPostExecute(result: Route?) {
                // A null route (no route found or an unreadable answer) draws nothing.
                if (result != null) listener?.onProgress(result, color, width, tolerance, animated)
                // Clearing the reference lets the next requestRoute skip cancelling a task that
                // has already finished.
                task = null
            }
        }
    }
}
