/*
 * Builds a full-screen location picker: a map with a centred marker, corner buttons, a bottom info
 * panel and an address card layered over it, with map camera and tap events passed on to a
 * MapCameraListener. The constructor either reuses the map from MapProvider or creates one, adds
 * the child views, constrains them all in one ConstraintSet pass, moves the camera and shows the
 * marker. Two display modes swap which panels are visible: map mode and search mode.
 * updateForPoints picks the mode by testing selectedPoint against a polygon, so setLocation or
 * showFavorite must set that point first.
 */
package app.selectaddress.di

import android.content.Context
import android.graphics.Rect
import android.location.Location
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.favourite.model.FavouriteModel
import app.map.listener.MapCameraListener
import app.map5.MultiMapView
import app.model.DataGetAddressModel
import app.provider3.MapProvider
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.route.select.RoutePointView
import address.AddressHeaderView
import app.ui.map.AnimatedButton
import app.ui.map.PressableIconButton
import app.ui.map.TransportButtons
import app.ui.style.UiUtils
import app.ui.style.UiUtils.dpToPx
import app.ui.style.UiUtils.getOppositeDirectionFlag
import app.ui.style.UiUtils.getTextDirectionFlag
import ids.ViewIds.generateId
import app.utils.isPointInPolygon
import com.google.android.gms.maps.model.CameraPosition
import co.garriren.city.transportation.presentation.base.model.PositionModel
import co.garriren.core.kumap.geometry.GeoPoint
import app.map.listener.CameraChangeListener
import app.map.listener.CameraIdleListener
import app.map.listener.CameraMoveCanceledListener
import app.map.listener.CameraMoveListener
import app.map.listener.CameraMoveStartedListener
import app.map.listener.MapLongClickListener
import app.map.listener.MapReadyListener

/**
 * Implements the map listener interfaces itself, but only a map built by initMap registers this
 * view for those callbacks.
 */
class MapPickerView(
    context: Context,
    listener: MapCameraListener?,
    point: GeoPoint?,
    zoom: Float,
    private val originType: String?,
) : ConstraintLayout(context),
    MapReadyListener,
    CameraIdleListener,
    CameraMoveStartedListener,
    CameraMoveListener,
    CameraMoveCanceledListener,
    CameraChangeListener, MapLongClickListener {

    /**
     * Holds either the shared map from MapProvider or one created and added as a child by initMap.
     */
    private var mapView: MultiMapView? = null

    private var primaryPanel: TransportButtons? = null
    private var secondaryPanel: TransportButtons? = null
    private var markerIcon: ImageView? = null
    private var addressCard: AddressHeaderView? = null
    private var infoPanel: RoutePointView? = null
    private var actionButton: AnimatedButton? = null
    private var backButton: PressableIconButton? = null
    private var listener: MapCameraListener? = listener
    /**
     * Point tested by updateForPoints and targeted by zoomToSelectedPoint; it stays null until
     * setLocation or showFavorite sets it.
     */
    private var selectedPoint: GeoPoint? = null

    /**
     * Kept here and also pushed to the info panel, which is what displays them.
     */
    private var favorites: List<FavouriteModel>? = null

    fun setFavorites(favorites: List<FavouriteModel>?) {
        this.favorites = favorites
        infoPanel?.setFavorites(favorites)
    }

    init {
        UiUtils.getTypeface(context)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        // Reuse the shared map view when one exists, otherwise create our own
        val mapHost = MapProvider.getCurrentOrNull()
        if (mapHost == null) {
            initMap(context)
        } else {
            mapView = mapHost
        }
        // ViewGroup draws children in the order they were added, so a map created first stays
        // underneath and the address card, added last, draws on top.
        initPrimaryPanel(context)
        initSecondaryPanel(context)
        initActionButton(context)
        initBackButton(context)
        initInfoPanel(context)
        initMarkerIcon(context)
        initAddressCard(context)
        // Must run after every child has been added and given an id, because clone copies the
        // constraints of the children present at that moment.
        applyConstraints()
        moveCameraTo(zoom, point)
        infoPanel?.setSelectType(originType)
        updateMarker()
        mapView?.clearOverlays()
    }

    fun moveCameraTo(zoom: Float, point: GeoPoint?) {
        moveCamera(point, zoom.toDouble())
    }

    private fun initAddressCard(context: Context) {
        addressCard = AddressHeaderView(context).apply {
            id = generateId()
            visibility = GONE
        }
        addView(this.addressCard)
    }


    private fun initSecondaryPanel(context: Context) {
        secondaryPanel = TransportButtons(context).apply {
            id = generateId()
            // Only the second flag is true, the same setting the primary panel uses.
            setVisibleButtons(false, true, false, false)
            setListener(this@MapPickerView.listener)
        }
        addView(secondaryPanel)
    }

    private fun applyConstraints() {
        val set = ConstraintSet()
        set.clone(this)
        actionButton?.let {
            // ConstraintSet side constants are LEFT=1, RIGHT=2, TOP=3 and BOTTOM=4, and 0 is
            // PARENT_ID, so this pins the button 16dp from the parent's top and 15dp from its
            // right.
            set.connect(it.id, 3, 0, 3, dpToPx(16f))
            set.connect(it.id, 2, 0, 2, dpToPx(15f))
        }
        backButton?.let {
            set.connect(it.id, 1, 0, 1, dpToPx(15f))
            set.connect(it.id, 3, 0, 3, dpToPx(16f))
        }
        infoPanel?.let {
            set.connect(it.id, 4, 0, 4)
            // Attaching both horizontal sides to the parent, together with MATCH_PARENT width,
            // spans the panel across the full width at the bottom.
            set.connect(it.id, getOppositeDirectionFlag(), 0, getOppositeDirectionFlag())
            set.connect(it.id, getTextDirectionFlag(), 0, getTextDirectionFlag())
        }
        primaryPanel?.let {
            set.connect(it.id, 2, 0, 2, dpToPx(10f))
            // Places the primary panel 10dp above the info panel's top edge, so it moves up as the
            // panel grows.
            infoPanel?.let { infoPanel ->  set.connect(it.id, 4, infoPanel.id, 3, dpToPx(10f)) }
        }
        markerIcon?.let {
            set.connect(it.id, getOppositeDirectionFlag(), 0, getOppositeDirectionFlag())
            set.connect(it.id, getTextDirectionFlag(), 0, getTextDirectionFlag())
            // Constrained on all four sides, the marker is centred. With the 56dp bottom margin
            // set in updateMarker, the centring space shrinks by 56dp: the icon's centre sits at
            // H/2 - 28dp and its 56dp-tall bottom edge lands exactly at H/2, the map centre.
            set.connect(it.id, 3, 0, 3)
            set.connect(it.id, 4, 0, 4)
        }
        addressCard?.let {
            set.connect(it.id, getOppositeDirectionFlag(), 0, getOppositeDirectionFlag())
            set.connect(it.id, getTextDirectionFlag(), 0, getTextDirectionFlag())
            set.connect(it.id, 4, 0, 4)
        }
        secondaryPanel?.let {
            set.connect(it.id, 2, 0, 2, dpToPx(10f))
            // In search mode the secondary panel sits 10dp above the address card, matching how
            // the primary panel sits above the info panel.
            addressCard?.let { addressPanel ->     set.connect(it.id, 4, addressPanel.id, 3, dpToPx(10f))  }
        }
        set.applyTo(this)
    }

    private fun initInfoPanel(context: Context) {
        infoPanel = RoutePointView(context, null).apply {
            id = generateId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            setListener(this@MapPickerView.listener)
        }
        this.addView(infoPanel)
    }

    fun updateAddress(address: DataGetAddressModel?) {
        infoPanel?.setAddress(address)
        // The fallback runs whenever this chain yields null. For example, a position whose lat is
        // null makes the inner let return null, so the map centre is used instead.
        address?.position?.let { position ->
            position.lat?.toDouble()?.let { latitude ->
                position.lng?.toDouble()?.let { longitude ->
                    infoPanel?.setLocation(GeoPoint(latitude, longitude))
                }
            }
        } ?: run {
            infoPanel?.setLocation(mapView?.mapCenter)
        }

        // Re-enabled on every update, with or without an address.
        infoPanel?.isEnabled = true
        addressCard?.setAddress(address?.address)
    }

    protected fun moveCamera(point: GeoPoint?, zoom: Double) {
        if (point != null) {
            val rect = Rect(0, 0, 0, 0)
            // A null point is ignored, so the camera stays where it is. An empty Rect and a null
            // last argument are passed on every call.
            mapView?.animateToLocation(point, zoom, rect, null)
        }
    }

    private fun updateMarker() {
        markerIcon?.setImageResource(
            if (originType == "origin_type") DrawableIds.originMarkerIcon
            else DrawableIds.defaultMarkerIcon
        )
        markerIcon?.let { v ->
            val lp = v.layoutParams as LayoutParams
            lp.setMargins(0, 0, 0, dpToPx(56f))
            v.layoutParams = lp
        }
        markerIcon?.visibility = VISIBLE
    }

    override fun onMapReady() {
        // The 16f zoom cap applies only on API 22; on every other level no maximum zoom is set
        // here.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            mapView?.setMaxZoomPreference(16f)
        }
        mapView?.setMapStyle(MapStyles.mapStyle)
        mapView?.setTrafficEnabled(false)
        mapView?.setTiltEnabled(false)
        // Asks the listener to show progress as soon as the map reports ready.
        listener?.showProgress()
    }

    fun getCenterMap(): GeoPoint? {
        return mapView?.mapCenter
    }

    override fun onCameraIdle() {
        listener?.onCameraIdle()
    }


    override fun onCameraMove() {
        listener?.onCameraMove()
    }

    override fun onCameraMoveCanceled() {
        listener?.onCameraMoveCanceled()
    }

    override fun onCameraMoveStarted(reason: Int) {
        listener?.onCameraMoveStarted(reason)
    }


    private fun initBackButton(context: Context) {
        backButton = object : PressableIconButton(context) {
            override fun onTap() {
                // A tap on the back button only forwards dismiss3 to the listener; the view does
                // not hide itself.
                this@MapPickerView.listener?.dismiss3()
            }
        }
        backButton?.id = generateId()
        addView(backButton)
    }

    private fun initPrimaryPanel(context: Context) {
        primaryPanel = TransportButtons(context).apply {
            id = generateId()
            setVisibleButtons(false, true, false, false)
            setListener(this@MapPickerView.listener)
        }
        addView(primaryPanel)
    }

    fun updateForPoints(points: List<GeoPoint>?) {
        if (points != null && selectedPoint != null) {
            // The non-null assertion holds because of the check above. A point outside the polygon
            // switches to search mode, and one inside switches to map mode.
            if (!isPointInPolygon(selectedPoint!!, points)) {
                showSearchView()
            } else {
                showMapView()
            }
        }
    }

    /**
     * Only clears the favourites held by the info panel; the favorites field here keeps its list.
     */
    fun refreshInfoPanel() {
        infoPanel?.resetFavorites()
    }

    fun showMapView() {
        addressCard?.visibility = GONE
        secondaryPanel?.visibility = GONE
        primaryPanel?.visibility = VISIBLE
        infoPanel?.visibility = VISIBLE
        infoPanel?.visibility = VISIBLE
        // Restores the mode-specific marker icon that showSearchView replaced with the search
        // icon.
        updateMarker()
    }

    private fun initMarkerIcon(context: Context) {
        markerIcon = ImageView(context).apply {
            id = generateId()
            // These LinearLayout params only supply the 32x56dp size; updateMarker later reads
            // them back as ConstraintLayout params to add the bottom margin.
            layoutParams = LinearLayout.LayoutParams(dpToPx(32f), dpToPx(56f))
            visibility = GONE
        }
        addView(markerIcon)
    }

    private fun initMap(context: Context) {
        mapView = MultiMapView(context).apply {
            id = generateId()
            layoutParams = ConstraintLayout.LayoutParams(0, 0)
            setMapStyle(MapStyles.getStyle())
            // Selects the "osm" provider for a map created here; a reused shared map keeps
            // whatever provider it already has.
            selectMapProvider("osm", false)
            registerMapReadyCallback(this@MapPickerView)
            assignCameraIdleListener(this@MapPickerView)
            assignCameraMoveStartedListener(this@MapPickerView)
            assignCameraMoveListener(this@MapPickerView)
            assignCameraMoveCanceledListener(this@MapPickerView)
            assignCameraChangeListener(this@MapPickerView)
            assignMapLongClickListener(this@MapPickerView)
        }

        addView(mapView)
    }

    private fun initActionButton(context: Context) {
        actionButton = object : AnimatedButton(context) {
            override fun onClick() {
                // A tap on the action button asks the listener for a location update; no camera
                // move happens here.
                this@MapPickerView.listener?.updateLocation()
            }
        }
        actionButton?.id = generateId()
        addView(actionButton)
    }

    fun showSearchView() {
        addressCard?.visibility = VISIBLE
        secondaryPanel?.visibility = VISIBLE
        primaryPanel?.visibility = GONE
        infoPanel?.visibility = GONE
        infoPanel?.visibility = GONE
        // The marker's visibility is left unchanged; only its icon switches to the search icon.
        markerIcon?.setImageResource(DrawableIds.searchMarkerIcon)
    }

    fun showFavorite(favorite: FavouriteModel) {
        // The info panel is told about the favourite even when its coordinates fail to parse; only
        // the camera move and address update need both lat and lng.
        infoPanel?.onFavoriteSelected(favorite)
        favorite.lat?.toDouble()?.let { latitude ->
            favorite.lng?.toDouble()?.let { longitude ->
                selectedPoint = GeoPoint(latitude, longitude)
                zoomToSelectedPoint()
                // Builds a position from the parsed favourite coordinates with 0f as its third
                // value, so updateAddress takes its coordinate branch.
                updateAddress(DataGetAddressModel(favorite.address,PositionModel(latitude,longitude,0f)))
            }
        }
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    override fun onMapLongClick(point: GeoPoint?) {
        // A long press on the map reports the pressed point to the listener as the new camera
        // target.
        listener?.onCameraTargetChanged(point)
    }

    fun zoomToSelectedPoint() {
        // Zooms to the fixed level 16.0 and does nothing while selectedPoint is null.
        moveCamera(selectedPoint, 16.0)
    }

    fun setLocation(location: Location?) {
        // A null location leaves the previous point in place, and the camera is not moved here.
        location?.let {
            selectedPoint = GeoPoint(it.latitude, it.longitude)
        }
    }

    companion object
}
