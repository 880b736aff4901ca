/*
 * Shows a map and turns each camera stop into an address lookup. After the activity is created,
 * the fragment injects `factory`, builds a fragment-scoped MapViewModel and an activity-scoped
 * LocationViewModel, then observes the map view model. When the camera goes idle, it reports the
 * zoom and requests the address at the map center in the current language. Each resolved address
 * is shown on the map view and posted to the LocationViewModel, tagged with fieldId. An error code
 * of "10" posts a city-selected event on EventBus, and several map-listener callbacks recenter on
 * the tracked location or navigate back.
 */
package co.garriren.city.transportation.presentation.client.map.view

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.address.model.AddressResultModel
import app.model.DataGetAddressModel
import app.model.LocationTracker
import app.transport.map.MapContainerView
import app.map.viewmodel.MapViewModel
import app.transport.viewmodel.LocationViewModel
import app.ui.map2.MapListener
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.core.kumap.geometry.GeoPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.events.city.CityEventHandler
import base.BaseFragment
import javax.inject.Provider
import app.locale.LanguageManager
import app.di.requirement.RequirementView

class MapFragment : BaseFragment(), MapListener {

    companion object

    private var handler: Handler? = null
    private var pendingRunnable: Runnable? = null
    /**
     * Set by the inject call in onActivityCreated; initViewModels reads it right after, and a
     * lateinit read before injection throws.
     */
    lateinit var factory: Provider<ViewModelProvider.Factory>
    private var mapViewModel: MapViewModel? = null
    private var locationViewModel: LocationViewModel? = null
    private var mapView: MapContainerView? = null
    /**
     * Copied into every AddressResultModel, so it must hold the opening field's id before the
     * first address arrives; it defaults to 0.
     */
    var fieldId: Int = 0

    /**
     * Re-read from the tracker on each access, so it can be null when no location is known.
     */
    private val defaultCenter: GeoPoint?
        get() = LocationTracker.getInstance().geoPoint

    fun getZoom(): Float? {
        return mapView?.getCurrentZoom()
    }

    fun getMapCenter(): GeoPoint? {
        return mapView?.mapCenter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        TransportationProvider.appComponent.inject(this)
        initViewModels()
        observeViewModels()
    }

    private fun initViewModels() {
        mapViewModel = ViewModelProvider(this, factory.get()).get(MapViewModel::class.java)
        // The `!!` makes this throw a NullPointerException when the fragment has no activity at
        // this point.
        locationViewModel = activity?.let {
            ViewModelProvider(it).get(LocationViewModel::class.java)
        }!!
    }

    private fun observeViewModels() {
        mapViewModel?.loading?.observe(viewLifecycleOwner, Observer { })

        // Only the string code "10" is handled; every other error is ignored here.
        mapViewModel?.error?.observe(viewLifecycleOwner, Observer { errorEvent ->
            if (errorEvent?.errorCode == "10") {
                EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
            }
        })

        mapViewModel?.addressLiveData?.observe(viewLifecycleOwner, Observer { address ->
            mapView?.setAddress(address.data)
            // Forwards each resolved address to the activity-scoped LocationViewModel, together
            // with the id of the field that opened the map.
            locationViewModel?.postAddress(AddressResultModel(fieldId, address.data))
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no container, mapView stays null and every later mapView?. call does nothing.
        container?.context?.let {
            mapView = MapContainerView(it, this)
            return mapView
        }
        return null
    }

    fun showInfo() {

    }

    override fun hideInfo() {
    }


    override fun showLoading() {
        mapView?.centerOn(defaultCenter)
    }

    /**
     * Loading ending navigates back through BaseFragment.goBack.
     */
    override fun hideLoading() {
        goBack(false)
    }


    override fun showProgress() {
        mapView?.centerOn(defaultCenter)
    }


    override fun showEmpty() {
    }

    /**
     * The point and address arguments are unused; it signals route end to the static listener,
     * then goes back.
     */
    override fun moveCamera(
        point: GeoPoint?,
        address: DataGetAddressModel?
    ) {
        RequirementView.listener?.onRouteEnd()
        goBack(false)
    }

    override fun onCameraMoveStarted(reason: Int) {
    }

    override fun onCameraMove() {

    }

    /**
     * Zoom is reported before the address request, and both read the camera state at the moment it
     * went idle.
     */
    override fun onCameraIdle() {
        mapViewModel?.onZoomChanged(getZoom())
        fetchAddress(getMapCenter())
    }

    private fun fetchAddress(mapCenter: GeoPoint?) {
        // A null center sends no request.
        mapCenter?.let { point ->
            mapViewModel?.loadAddress(
                point.latitude,
                point.longitude,
                LanguageManager.getLanguage()
            )
        }
    }

    override fun onCameraMoveCanceled() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only observers registered with the fragment itself as owner are removed; the observers
        // for locationViewModel are removed only while an activity is still attached.
        mapViewModel?.addressLiveData?.removeObservers(this)
        activity?.apply {
            locationViewModel?.pushMessage?.removeObservers(this@MapFragment)
            locationViewModel?.address?.removeObservers(this@MapFragment)
        }
    }

    override fun onDetach() {
        // The pending callback is removed before both references are dropped, so it cannot run
        // after detach.
        pendingRunnable?.let { handler?.removeCallbacks(it) }
        handler      = null
        pendingRunnable = null
        super.onDetach()
    }

    override fun onPointSelected(point: GeoPoint?) {

    }
}
