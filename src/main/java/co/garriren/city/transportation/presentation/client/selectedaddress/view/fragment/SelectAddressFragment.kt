/*
 * Hosts a map picker for choosing an address. configure stores the start point, map type,
 * boundary, zoom and favorites. onCreateView builds the MapPickerView from these values, and
 * onActivityCreated injects dependencies, wires the view models and looks up the address at the
 * start point. Camera events reach the same handlers either as MapCameraListener callbacks or as
 * EventBus posts. After each qualifying camera stop, the map center is reverse-geocoded, and
 * confirming a point posts a sticky LocationInfoHolder and pops the fragment.
 */
package co.garriren.city.transportation.presentation.client.selectedaddress.view.fragment

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.favourite.model.FavouriteModel
import app.locale.LanguageManager
import app.map.listener.MapCameraListener
import app.model.DataGetAddressModel
import app.model.GetAddressModel
import app.model.LocationTracker
import app.provider3.TripRole
import app.selectaddress.di.MapPickerView
import app.transport.viewmodel.LocationViewModel
import app.utils.isPointInPolygon
import app.wrapper.CameraIdleEvent
import app.wrapper.CameraMoveCanceledEvent
import app.wrapper.CameraMoveEvent
import app.wrapper.GeoPointHolder
import app.wrapper.IntHolder
import app.wrapper.LocationInfoHolder
import app.wrapper.MapReadyEvent
import base.BaseFragment
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.client.addfavourite.view.fragment.AddEditFavouriteFragment
import co.garriren.city.transportation.presentation.main.start.model.ProfileTableModel
import co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment
import co.garriren.core.kumap.geometry.GeoPoint
import module.SelectAddressViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Provider

class SelectAddressFragment : BaseFragment(), MapCameraListener {

    private var mapView: MapPickerView? = null
    private var viewModel: SelectAddressViewModel? = null
    /**
     * The injector assigns this in onActivityCreated, and initViewModels reads it, so reading it
     * before injection throws.
     */
    lateinit var factory: Provider<ViewModelProvider.Factory>

    private var initialPoint: GeoPoint? = null
    private var mapType: String? = null
    private var boundaryPoints: List<GeoPoint>? = null
    private var zoomLevel: Float = 16f

    private var selectedAddress: DataGetAddressModel? = null
    private var favorites: List<FavouriteModel>? = null

    /**
     * Starts at 0, so an idle event that arrives before any move-start report is ignored.
     */
    private var cameraMoveReason: Int = 0

    /**
     * Call this before the view is created, because onCreateView and onActivityCreated read these
     * fields. A later call does not rebuild the picker and only changes what later reads of
     * boundaryPoints see.
     */
    fun configure(
        point: GeoPoint?,
        mapType: String,
        boundaryPoints: List<GeoPoint>?,
        zoomLevel: Float,
        favorites: List<FavouriteModel>?
    ) {
        this.initialPoint = point
        this.mapType = mapType
        this.boundaryPoints = boundaryPoints
        this.zoomLevel = zoomLevel
        this.favorites = favorites
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no parent container, no view is created.
        val context = container?.context ?: return null
        mapView = MapPickerView(context, this, initialPoint, zoomLevel, mapType)
        return mapView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        TransportationProvider.appComponent.injectSelectAddressFragment(this)
        // EventBus throws when the same object is registered twice, so every register call here is
        // guarded by isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The favorites from configure show at once, and getFavorites later replaces them through
        // favoritesLiveData.
        mapView?.setFavorites(favorites)
        initViewModels()
        observeViewModels()
        viewModel?.getFavorites()
        // This must come after initViewModels, because updateAddressAt returns early while
        // viewModel is null.
        updateAddressAt(initialPoint)
    }

    /**
     * While the fragment is hidden it gets no bus events. When it is shown again, it registers
     * again and reloads favorites.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            viewModel?.getFavorites()
        }
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    /**
     * A sticky post keeps the point and address for subscribers that register after this fragment
     * has been popped.
     */
    override fun moveCamera(point: GeoPoint?, data: DataGetAddressModel?) {
        EventBus.getDefault().postSticky(LocationInfoHolder(point, data))
        goBack(true)
    }

    override fun onCameraMoveStarted(reason: Int) {
        cameraMoveReason = reason
    }

    override fun onCameraIdle() {
        // The center is looked up only when the last reported move reason was 1. Other reasons
        // leave the address as it was.
        if (cameraMoveReason == 1) {
            updateAddressAt(mapView?.getCenterMap())
            mapView?.refreshInfoPanel()
        }
    }

    override fun onFavoriteSelected(favorite: FavouriteModel) {
        mapView?.showFavorite(favorite)
    }

    override fun onCameraTargetChanged(point: GeoPoint?) {
        // Long-press events also arrive here, so the camera recenters at a fixed zoom of 16 and
        // ignores zoomLevel.
        mapView?.moveCameraTo(16f, point)
    }

    override fun updateLocation() {
        // The loaded profile arrives at onProfileUpdated through profileLiveData, and that handler
        // opens the menu.
        viewModel?.loadProfile()
    }

    override fun dismiss() {
        goBack(true)
    }

    override fun addMarker(point: GeoPoint?, data: DataGetAddressModel?) {
        addFragment(AddEditFavouriteFragment(null))
    }

    override fun showMyLocation() {
        TODO("Not yet implemented")
    }

    /**
     * Returns without a lookup when there is no point or the view model is not ready. If a
     * boundary is set, a point outside the polygon switches the picker to its search view and a
     * point inside switches it to the map view. With no boundary, the view is left as it is. The
     * lookup uses the current app language and sends its result to onAddressLoaded.
     */
    fun updateAddressAt(point: GeoPoint?) {
        val viewModel = viewModel
        if (point == null || viewModel == null) return
        boundaryPoints?.let { points -> if (!isPointInPolygon(point, points)) mapView?.showSearchView() else mapView?.showMapView() }

        viewModel.getAddress(Observer {
            onAddressLoaded(it)
        }, point.latitude, point.longitude, LanguageManager.getLanguage())
    }

    private fun onAddressLoaded(it: GetAddressModel) {
        selectedAddress = it.data
        mapView?.updateAddress(it.data)
    }

    fun openMenu() {
        addFragment(
            MenuFragment().apply {
                // These arguments give the menu the client_menu environment and the client role
                // id.
                arguments = Bundle().apply {
                    putString("environment", "client_menu")
                    putInt("role_id", TripRole.CLIENT)
                }
            }
        )
    }

    private fun onProfileUpdated(it: ProfileTableModel) {
        openMenu()
    }

    private fun onFavoritesLoaded(it: List<FavouriteModel>?) {
        mapView?.setFavorites(it)
    }

    fun initViewModels() {
        activity?.let {
            val locationViewModel = ViewModelProvider(it).get(LocationViewModel::class.java)
        }
        // This view model is scoped to the fragment, so it and its LiveData last as long as the
        // fragment rather than the activity.
        viewModel = ViewModelProvider(this, factory.get()).get(SelectAddressViewModel::class.java)
    }

    fun observeViewModels() {
        // Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is added again when onActivityCreated runs for a recreated view.
        LocationTracker.getInstance().locationLiveData.observe(viewLifecycleOwner, Observer {
            onLocationChanged(it)
        })

        viewModel?.profileLiveData?.observe(viewLifecycleOwner, Observer {
            onProfileUpdated(it)
        })
        viewModel?.favoritesLiveData?.observe(viewLifecycleOwner, Observer { onFavoritesLoaded(it) })
    }

    private fun onLocationChanged(it: Location) {
        mapView?.setLocation(it)
        val point = GeoPoint(it.latitude, it.longitude)
    }

    override fun showProgress() {}

    override fun onCameraMove() {}

    override fun onCameraMoveCanceled() {}

    override fun showLoading() {
        // Draws the boundary polygon on the picker and then zooms to the selected point.
        mapView?.updateForPoints(boundaryPoints)
        mapView?.zoomToSelectedPoint()
    }

    /**
     * The bus subscribers run on the main thread and only forward events to the listener methods,
     * so each kind of event goes through one handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveStartedEvent(event: IntHolder) {
        onCameraMoveStarted(event.value)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraIdleEvent(event: CameraIdleEvent) {
        onCameraIdle()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveEvent(event: CameraMoveEvent) {
        onCameraMove()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveCanceledEvent(event: CameraMoveCanceledEvent) {
        onCameraMoveCanceled()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapReadyEvent(event: MapReadyEvent) {
        // Map-ready is routed to showProgress, which is empty.
        showProgress()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapLongClickEvent(event: GeoPointHolder) {
        onCameraTargetChanged(event.point)
    }
}
