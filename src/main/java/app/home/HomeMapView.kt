/*
 * Hosts the home-screen map and lays zoom and locate buttons, a bottom options panel and a
 * transport button sheet over it, then drives a vehicle marker and camera that follow location
 * fixes. init builds or reuses the map, adds the overlay views and constrains them with
 * applyLayout. Fixes enter through setLocation or setLastLocation and reach onLocationChanged,
 * which creates and moves the marker once the map is loaded. updateCameraToLocation follows a fix
 * only while the cameraIdle and cameraMoving flags allow it, and camera callbacks start a
 * countdown that holds off this following after gestures.
 */
package app.home

import android.content.Context
import android.graphics.Rect
import android.location.Location
import android.os.Build
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import app.map.MapMarker
import app.map.bearingBetween
import app.map.MarkerOptions
import app.map2.ServantMapView
import app.map5.MultiMapView
import app.provider3.MapProvider
import app.provider3.MapStyles
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.resource.StringIds
import app.ui.map.AnimatedButton
import app.ui.map.PressableImageButton
import app.ui.map.TransportButtons
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.manager.LocationManager
import co.garriren.city.transportation.presentation.base.model.ServiceModel
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.core.kumap.geometry.GeoPoint
import com.mapbox.mapboxsdk.geometry.LatLng
import servant.home.view.OptionsView
import maplisteners.CameraIdleListener
import maplisteners.CameraMoveCanceledListener
import maplisteners.CameraMoveStartedListener
import maplisteners.MapReadyListener

/**
 * mode only chooses the marker drawable in updateVehicleMarker: "motorcycle" gives the motorcycle
 * marker, and any other value, null included, gives the taxi marker. listener receives button
 * taps, panel and sheet events and the onMapReady call.
 */
class HomeMapView(context: Context, private val mode: String?, private val listener: ServantMapView) :
    ConstraintLayout(context),
    MapReadyListener,
    CameraIdleListener,
    CameraMoveStartedListener,
    CameraMoveCanceledListener {
    private lateinit var zoomButton: PressableImageButton
    private lateinit var locateButton: AnimatedButton
    private lateinit var bottomPanel: OptionsView
    /**
     * Latest fix, stored by setLastLocation and setLocation; updateCameraToLocation does nothing
     * while it is null.
     */
    private var lastLocation: Location? = null
    private lateinit var sheet: TransportButtons
    /**
     * Created on the first usable fix by updateVehicleMarker and reused after that; it becomes
     * null again only through clearVehicleMarker or releaseMapView.
     */
    private var vehicleMarker: MapMarker? = null
    /**
     * Gate for onLocationChanged: fixes that arrive before it turns true are dropped, not queued.
     */
    private var mapLoaded: Boolean = false
    private var mapView: MultiMapView? = null
    /**
     * True at start, when the map reports the camera idle, or after resetCameraFlags;
     * updateCameraToLocation clears it when it issues a move.
     */
    private var cameraIdle: Boolean = true
    /**
     * True while the idle countdown runs after a gesture or a cancelled move, and it blocks
     * automatic follow moves until the countdown finishes or resetCameraFlags runs.
     */
    private var cameraMoving: Boolean = false
    /**
     * Created lazily by startIdleTimer; later calls restart it rather than replace it.
     */
    private var idleTimer: CountDownTimer? = null

    init {
        // Runs during construction, so every lateinit child view exists before any public method
        // can be called.
        this.init(context)
    }

    /**
     * Each overlay view gets a generated id because applyLayout refers to the children by id in a
     * ConstraintSet.
     */
    fun addSheet(context: Context) {
        this.sheet = TransportButtons(context).apply {
            id = ViewCompat.generateViewId()
            setVisibleButtons(false, true, false, true)
            setListener(listener)
        }
        this.addView(this.sheet)
    }

    /**
     * Taps go to the listener; this view does not move the camera itself.
     */
    fun addLocateButton(context: Context) {
        this.locateButton = object : AnimatedButton(context) {
            override fun onClick() {
                listener.onLocateClicked()
            }
        }.apply {
            id = ViewCompat.generateViewId()
        }
        this.addView(this.locateButton)
    }

    fun addZoomButton(context: Context) {
        this.zoomButton = object : PressableImageButton(context) {
            override fun onTap() {
                listener.onZoomClicked()
            }
        }.apply {
            id = ViewCompat.generateViewId()
        }
        this.addView(this.zoomButton)
    }

    /**
     * Removes only the heatmap layer, leaving markers and overlays in place, and does nothing when
     * no map view exists.
     */
    fun pauseMapView() {
        this.mapView?.removeHeatmapLayer()
    }

    fun addBottomPanel(context: Context) {
        this.bottomPanel = OptionsView(context).apply {
            id = ViewCompat.generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            setListener(listener)
        }
        this.addView(this.bottomPanel)
    }

    /**
     * Nulling the field after the marker is removed lets the next updateVehicleMarker call build a
     * fresh one.
     */
    fun clearVehicleMarker() {
        this.vehicleMarker?.let {
            it.removeMarker()
            this.vehicleMarker = null
        }
    }

    fun releaseMapView() {
        this.mapView?.clearMap()
        clearVehicleMarker()
    }

    /**
     * Clones the current children first, so all four overlay views must already be added; an
     * earlier call throws on an uninitialised lateinit field. Zoom sits 12dp and 16dp from the
     * top-left corner, and locate sits 16dp and 12dp from the top-right corner.
     */
    fun applyLayout() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.apply {
            connect(zoomButton.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, UiUtils.dpToPx(12f))
            connect(zoomButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(16f))
            connect(locateButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(16f))
            connect(locateButton.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, UiUtils.dpToPx(12f))
            // The panel is pinned to the parent bottom with no margin and stretched across by the
            // two side flags from UiUtils.
            connect(
                bottomPanel.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            connect(bottomPanel.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            connect(bottomPanel.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            // The sheet keeps a 12dp right margin and rests on the panel's top, so a taller panel
            // pushes the sheet up.
            connect(sheet.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, UiUtils.dpToPx(12f))

            connect(
                sheet.id, ConstraintSet.BOTTOM, bottomPanel.id, ConstraintSet.TOP
            )

        }
        constraintSet.applyTo(this)
    }

    /**
     * Ignored when no map view exists; the log line is written at error level on every call.
     */
    fun showHeatMap(locations: ArrayList<LatLng>) {
        Log.e("transit", "show heat map!!!!")
        mapView?.updateHeatmap(locations)
    }

    /**
     * Null locations are ignored; otherwise the camera jumps to zoom 16, facing north with no
     * tilt.
     */
    fun moveCameraToZoomed(location: GeoPoint?) {
        if (location != null) {
            mapView?.applyOsmCameraPosition(
                MarkerOptions.builder().target(location).zoom(16f).bearing(0f).tilt(0f).build()
            )
        }
    }

    /**
     * Sets mapLoaded first, so onLocationChanged accepts fixes from here on. The maximum zoom is
     * capped at 16 only on API 22.
     */
    override fun onMapLoaded() {
        this.mapLoaded = true
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            mapView?.setMaxZoomPreference(16.0f)
        }
        mapView?.setMapStyle(StringIds.mapStyle)
        this.mapView?.setTrafficEnabled(false)
        this.mapView?.setTiltEnabled(false)
        // The listener is told last, after the style, traffic and tilt settings are applied.
        listener.onMapReady()
    }

    override fun onCameraIdle() {
        cameraIdle = true
    }

    /**
     * The first call builds the timer and resets the flags. Every call then sets cameraMoving and
     * cancels and restarts the countdown, so repeated gestures extend the pause. Example: with a
     * 120000 ms timer, a gesture at 0 s keeps cameraMoving true until 120 s, and another gesture
     * at 60 s pushes that to 180 s. onFinish resets both flags, and following resumes.
     */
    fun startIdleTimer(duration: Long) {
        if(idleTimer==null){
            idleTimer = object  :CountDownTimer(duration,1000){
                // The 1000 ms ticks are ignored; only the finish matters.
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    resetCameraFlags()
                }
            }
            resetCameraFlags()
        }
        cameraMoving = true
        idleTimer?.let {
            it.cancel()
            it.start()
        }

    }

    /**
     * Ends the gesture pause and marks the camera idle, so the next updateCameraToLocation call
     * can move the camera.
     */
    fun resetCameraFlags() {
        cameraMoving = false
        cameraIdle = true
    }

    /**
     * A cancelled camera move pauses following for 40000 ms.
     */
    override fun onCameraMoveCanceled() {
        startIdleTimer(40000)
    }

    /**
     * Only reason code 1 starts the 120000 ms pause; any other reason leaves the flags unchanged.
     */
    override fun onCameraMoveStarted(reason: Int) {
        if(reason == 1){
            startIdleTimer(120000)
        }
    }

    /**
     * Moves the camera only when a fix exists, cameraIdle is true, cameraMoving is false, and the
     * marker exists and is not animating. Clearing cameraIdle before the move keeps repeated calls
     * from stacking moves until onCameraIdle fires. The camera takes the fix's own bearing at zoom
     * 16 with no tilt.
     */
    fun updateCameraToLocation() {
        lastLocation?.let {
            if(cameraIdle && !cameraMoving){
                if(vehicleMarker!=null){
                    if(vehicleMarker?.isAnimating == false){
                        cameraIdle = false
                        val options = MarkerOptions.builder()
                            .target(GeoPoint(it.latitude,it.longitude))
                            .tilt(0f)
                            .zoom(16f)
                            .bearing(it.bearing).build()
                        mapView?.moveCamera(options)
                    }
                }
            }
        }
    }

    /**
     * Dropped when the fix is null or the map is not loaded. The rotation is the bearing from the
     * marker's current position to the new point; on the first fix there is no marker, so it stays
     * 0.
     */
    fun onLocationChanged(loc: Location?) {
        if (loc != null && this.mapLoaded) {
            var rotation = 0f
            vehicleMarker?.takeIf { it.position != null }?.let {
                rotation = it.position!!.bearingBetween(GeoPoint(loc.latitude, loc.longitude))
            }
            // Only creates the marker when it is missing; an existing marker is moved by queueMove
            // below.
            updateVehicleMarker(GeoPoint(loc.latitude, loc.longitude))
            val build = MarkerOptions.builder().target(GeoPoint(loc.latitude, loc.longitude)).zoom(16f).bearing(rotation).tilt(0f).build()
            val pos = vehicleMarker?.position
            if(pos!=null){
                // Hands the move from the marker's current position to the new options, along with
                // cameraMoving and an uptime timestamp; it is skipped when the marker was not
                // created or has no position.
                this.vehicleMarker?.queueMove(cameraMoving, pos, build, 16, SystemClock.uptimeMillis(), false)
            }
        }
    }

    /**
     * Unlike setLocation, this neither resets the camera flags nor moves the camera.
     */
    fun setLastLocation(location: Location) {
        this.lastLocation = location
        this.onLocationChanged(this.lastLocation)
    }

    /**
     * Relies on init having created bottomPanel.
     */
    fun setPanelVisible(status: Boolean) {
        bottomPanel.setStatus(status)
    }

    fun setService(service: List<ServiceTypeModel>) {
        val li = arrayListOf<ServiceModel>()
        for (s in service) {
            li.add(
                ServiceModel(
                    s.id,
                    s.icon,
                    null,
                    null,
                    s.title,
                    "",
                    1,
                    1,
                    0,
                    false
                )
            )
        }
    }

    /**
     * Creates the marker at most once, and later calls do nothing while it exists. If location is
     * null, the drawable is missing or no map view exists, the field stays null and the next call
     * tries again. Any exception is logged and swallowed, and the 0.5, 0.5 anchor centres the
     * image on the point.
     */
    fun updateVehicleMarker(location: GeoPoint?) {
        try {
            var imageId: Int = DrawableIds.taxiMarker

            if (mode != "taxi") {
                if (mode == "motorcycle") {
                    imageId = DrawableIds.motorcycleMarker
                }
            }
            if (this.vehicleMarker == null) {
                val drawable = ResourcesCompat.getDrawable(context.resources, imageId, null)
                if (drawable != null) {
                    this.vehicleMarker =
                        if (location != null) this.mapView?.addSimpleMarker(location, drawable) else null
                }
                this.vehicleMarker?.setAnchor(0.5f, 0.5f)
            }
        } catch (exception: Exception) {
            Log.e("transit", "vehicle marker could not be created", exception)
        }
    }

    /**
     * A preloaded map is cleared and treated as loaded at once, so fixes are accepted without
     * waiting for onMapLoaded. A newly built map is added before the buttons, panel and sheet, so
     * those children draw on top of it.
     */
    fun init(context: Context) {
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        UiUtils.getTypeface(context)
        val preLoaded = MapProvider.instance.preloadedMapView()
        if (preLoaded != null) {
            this.mapView = preLoaded
            this.mapView?.clearMap()
            this.mapLoaded = true
        } else {
            createMapView(context)
        }
        addZoomButton(context)
        addLocateButton(context)
        addBottomPanel(context)
        addSheet(context)
        // Must follow all four add calls, because it clones the children and uses their ids.
        applyLayout()
        this.background = UiUtils.createRoundedShape(0, ThemeManager.getTheme().color_transparent, UiUtils.allSides)
        resumeMapView()
    }

    /**
     * Only clears overlays; it does not restore a heatmap removed by pauseMapView.
     */
    fun resumeMapView() {
        this.mapView?.clearOverlays()
    }

    /**
     * Builds a new map on the "osm" provider, sized by constraints, and registers this view for
     * the map-ready callback and the three camera callbacks that drive the idle flags.
     */
    fun createMapView(context: Context) {
        this.mapView = MultiMapView(context).apply {
            id = ViewCompat.generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT)
            setMapStyle(MapStyles.instance.defaultStyle())
            selectMapProvider("osm", false)
            registerMapReadyCallback(this@HomeMapView)
            assignCameraIdleListener(this@HomeMapView)
            assignCameraMoveStartedListener(this@HomeMapView)
            assignCameraMoveCanceledListener(this@HomeMapView)
        }
        this.addView(mapView)

    }

    /**
     * Animates to zoom 16 with an all-zero padding rect; null locations are ignored.
     */
    fun centerMapOn(location: GeoPoint?) {
        val rect = Rect(0, 0, 0, 0)
        if (location != null) {
            this.mapView?.animateToLocation(location, 16.0, rect, null)
        }
    }

    /**
     * Works like moveCameraToZoomed, but at zoom 10 for a wider view.
     */
    fun moveCameraTo(location: GeoPoint?) {
        if (location != null) {
            this.mapView?.applyOsmCameraPosition(
                MarkerOptions.builder().target(location).zoom(10f).bearing(0f).tilt(0f).build()
            )
        }
    }


    /**
     * Starts location updates, then resets the camera flags so any gesture pause ends before the
     * fix is applied. updateCameraToLocation still skips the move if the marker reports that it is
     * animating.
     */
    fun setLocation(location: Location?) {
        LocationManager.start(context)
        this.lastLocation = location
        resetCameraFlags()
        onLocationChanged(this.lastLocation)
        updateCameraToLocation()
    }
}
