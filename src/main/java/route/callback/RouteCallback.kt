/*
 * Listener for a route's start with a field id, updates, stop changes and end.
 */
package route.callback

import result.ResultModel

interface RouteCallback {

    fun onRouteStart(fieldId: Int)

    fun onRouteUpdate()

    fun onStopsChanged(stops: MutableList<ResultModel>)

    fun onRouteEnd()

}
