/*
 * Callback surface for a map screen in which every method has an empty default body, so
 * implementers override only the events they handle and other calls do nothing.
 */
package app.trip.listener

import app.favourite.model.FavouriteModel
import app.model.DataGetAddressModel
import co.garriren.core.kumap.geometry.GeoPoint

interface MapView {
    fun showMyLocation() {}
    fun showEmpty() {}
    fun setZoom(level: Int) {}
    fun dismiss() {}
    fun dismiss3() {}
    fun showProgress() {}
    fun hideMarkers() {}
    /**
     * Both the point and the address model may be null here.
     */
    fun moveCamera(point: GeoPoint?, response: DataGetAddressModel?) {}
    fun onFavoriteSelected(favorite: FavouriteModel) {}
    fun addMarker(point: GeoPoint?, response: DataGetAddressModel?) {}
    fun hideLoading() {}
    fun showRoute() {}
    fun showLoading() {}
    fun hideInfo() {}
    fun resetCamera() {}
    fun updateLocation() {}
    fun hideProgress() {}
    fun showMapError() {}
}
