/*
 * Callback for the route selection flow: start, a chosen city with its position, or cancel.
 */
package listener

import app.region.CityRegionDataResponseModel

interface RouteCallback {
    fun onRouteStart()
    fun onRouteSelected(city: CityRegionDataResponseModel?, position: Int?)
    fun onRouteCancel()
}
