/*
 * Adds to MapView the map-home callbacks: camera movement events, service type selection and
 * display, picked locations and marker clicks, address and fare estimates, and clearing routes and
 * markers. Every member returns nothing, so results come in only as call arguments.
 */
package app.map4

import android.graphics.Bitmap
import app.favourite.model.FavouriteModel
import app.trip.listener.MapView
import co.garriren.city.transportation.presentation.client.home.model.OptionModel
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.core.kumap.geometry.GeoPoint
import result.ResultModel

/**
 * The view contract for the map home screen, on top of MapView.
 */
interface MapScreen : MapView {

    fun onMapReady()

    fun showService(serviceType: ServiceTypeModel?)

    fun onServiceTypeSelected(serviceType: ServiceTypeModel?)

    fun onLocationPicked(point: GeoPoint?)

    fun showServiceTypes(items: List<ResultModel>)

    /**
     * Passes the clicked marker's index together with its point, which may be null.
     */
    fun onMarkerClicked(index:Int , point: GeoPoint?)

    fun onCameraMoveStarted(reason: Int)

    fun onCameraMove()

    fun onCameraMoveCanceled()

    fun onCameraIdle()

    fun showFavoriteIcon(favourite: FavouriteModel?, icon: Bitmap?)

    fun onServiceTypeChanged(serviceType: ServiceTypeModel)

    fun clearRoute()

    fun showServiceDetails(serviceType: ServiceTypeModel?, serviceTypeImage: String)

    fun showAddress(address: String?)

    fun moveToPoint(point: GeoPoint?)

    /**
     * The success flag arrives with a nullable response code, a nullable message and a nullable
     * option list.
     */
    fun showEstimate(success: Boolean, responseCode: Long?, responseMessage: String?, list: List<OptionModel>?)

    fun onZoomChanged(value: Int)

    fun refreshMap()

    fun hideMarkers2()

    fun showCurrentLocation()

    fun hideLoading2()
}
