/*
 * Hosts a map with two overlay buttons and a full-size loading overlay, and draws a trip's markers
 * and route on that map. The constructor runs initialize, which reuses a map from MapProvider or
 * builds a new one, then adds the panels and constrains them. mapReady gates most marker and
 * camera methods until onMapReady runs or a reused map is taken. showTask stores the task and
 * draws one route chosen by status, updateTaskView places the member and destination markers, and
 * onLocationChanged moves the location marker. cameraBusy is set by startIdleTimer and cleared
 * when its timer ends or centerOnPoint runs, and it is passed to the location marker animation.
 */
package co.garriren.city.transportation.presentation.servant.navigation.view.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.location.Location
import android.os.Build
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import app.map.MapMarker
import app.map.distanceBetween
import app.map.MarkerOptions
import app.map.listener.CameraMoveCanceledListener
import app.map.listener.CameraMoveStartedListener
import app.map.listener.MapReadyListener
import app.map5.MultiMapView
import app.model.LocationTracker
import app.provider3.MapProvider
import app.provider3.MapStartup
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.route.RouteOptions
import app.trip.listener.MapView
import app.ui.map.AnimatedButton
import app.ui.map.PressableImageButton
import app.ui.overlay2.LoadingOverlay
import app.ui.style.UiUtils

import co.garriren.city.transportation.presentation.base.model.DestinationModel
import co.garriren.city.transportation.presentation.base.model.MemberUserModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.core.kumap.geometry.GeoPoint
import co.garriren.core.theme.constants.Colors

/**
 * Implements the map's ready and camera-move callbacks itself, and addMapView registers this
 * instance for them; a map reused from MapProvider gets no such registration here, so initialize
 * sets mapReady directly for that case.
 */
class LayoutContentMain : ConstraintLayout, CameraMoveStartedListener, MapReadyListener,
    CameraMoveCanceledListener {
    /**
     * Holds either the map from MapProvider or one built by addMapView; the null-safe calls below
     * do nothing while it is absent.
     */
    private var map: MultiMapView? = null
    private var topPanel: PressableImageButton? = null

    private var bottomPanel: AnimatedButton? = null
    private var mapContainer: LoadingOverlay? = null
    private var destinationMarker: MapMarker? = null
    private var locationMarker: MapMarker? = null
    private var memberMarker: MapMarker? = null
    /**
     * Read by destinationPoint, getPin and fitBounds; it is set only by showTask and
     * setCurrentTask, not by updateTaskView.
     */
    private var currentTask: TaskTripModel? = null
    private var listener: MapView? = null
    /**
     * Most marker and camera methods return early while this is false; onMapReady sets it, and
     * initialize sets it when it reuses a map.
     */
    private var mapReady = false
    private var idleTimer: CountDownTimer? = null

    /**
     * True from each startIdleTimer call until that timer finishes or clearCameraBusy runs;
     * onLocationChanged hands it to animateTo.
     */
    private var cameraBusy = false

    /**
     * Starts with no map listener; setListener can supply one later.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, null)
    constructor(context: Context, attrs: AttributeSet?, mapListener: MapView?) : super(
        context, attrs
    ) {
        // Map startup is ensured before initialize, which may build a MultiMapView.
        MapStartup.ensureInitialized()
        initialize(context, mapListener)
    }



    private fun addMapView(context: Context) {
        map = MultiMapView(context)
        map!!.id = ViewCompat.generateViewId()
        // LayoutParams(0, 0) in a ConstraintLayout means match-constraint for both width and
        // height.
        map!!.layoutParams = LayoutParams(0, 0)
        map!!.setMapStyle(MapStyles.getStyle())
        map!!.selectMapProvider("osm", false)
        // Registering here is what lets onMapReady set mapReady for a freshly built map.
        map!!.registerMapReadyCallback(this)
        map!!.assignCameraMoveCanceledListener(this)
        map!!.assignCameraMoveStartedListener(this)
        addView(map)
    }

    private fun addTopPanel(context: Context) {
        // The panel keeps this layout so its tap handler can reach listener.
        topPanel = TopPanelView(context, this)
        topPanel!!.id = ViewCompat.generateViewId()
        addView(topPanel)
    }

    private fun addBottomPanel(context: Context) {
        bottomPanel = BottomPanelView(context, this)
        bottomPanel!!.id = ViewCompat.generateViewId()
        addView(bottomPanel)
    }

    /**
     * The overlay fills the parent; showMapOnly makes it visible and showPanels hides it.
     */
    private fun addMapContainer(context: Context) {
        mapContainer = LoadingOverlay(context)
        mapContainer!!.id = ViewCompat.generateViewId()
        mapContainer!!.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(mapContainer)
    }

    /**
     * Clones the current child constraints, connects each view that exists, then applies the set,
     * so it has to run after the add methods have given out their ids. Side ids follow
     * ConstraintSet's constants: 0 is the parent, 1 left, 2 right, 3 top and 4 bottom, with
     * margins converted through dpToPx.
     */
    private fun layoutPanels() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        if (mapContainer != null) {
            val mapId = mapContainer!!.id
            constraintSet.connect(mapId, 3, 0, 3)
            constraintSet.connect(mapId, 4, 0, 4)
            // The two horizontal sides come from UiUtils instead of fixed constants.
            constraintSet.connect(mapId, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(mapId, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
        }
        if (bottomPanel != null) {
            val bottomId = bottomPanel!!.id
            constraintSet.connect(bottomId, 3, 0, 3, UiUtils.dpToPx(16.0f))
        }
        if (bottomPanel != null) {
            val bottomId = bottomPanel!!.id
            constraintSet.connect(bottomId, 2, 0, 2, UiUtils.dpToPx(12.0f))
        }
        if (topPanel != null) {
            val topId = topPanel!!.id
            constraintSet.connect(topId, 3, 0, 3, UiUtils.dpToPx(16.0f))
            constraintSet.connect(topId, 1, 0, 1, UiUtils.dpToPx(12.0f))
        }
        constraintSet.applyTo(this)
    }

    /**
     * Removes and forgets the marker, so the next updateLocationMarker builds a new one with the
     * current pin.
     */
    fun clearLocationMarker() {
        if (locationMarker != null) {
            locationMarker!!.removeMarker()
            locationMarker = null
        }
    }

    private fun clearMemberMarker() {
        if (memberMarker != null) {
            memberMarker!!.removeMarker()
            memberMarker = null
        }
    }

    // First destination with status 1 that has coordinates
    private val destinationPoint: GeoPoint?
        get() {
            var geoPoint: GeoPoint? = null

            // Reads currentTask and not the list passed to updateDestinationMarker, so the task
            // has to be stored first through showTask or setCurrentTask.
            if (currentTask == null || currentTask!!.destinations == null) {
                return geoPoint
            }

            for (destinationModel in currentTask!!.destinations!!) {
                if (destinationModel.status == 1) {
                    val lat = destinationModel.lat
                    val lng = destinationModel.lng
                    // A status-1 destination that lacks either coordinate is skipped and the
                    // search goes on; if none qualifies, the result is null.
                    if (lat != null && lng != null) {
                        geoPoint = GeoPoint(lat.toDouble(), lng.toDouble())
                        break
                    }
                }
            }

            return geoPoint
        }

    /**
     * Only "motorcycle" gives motorcyclePin; "taxi", any other string and a missing task, service
     * or pin all give defaultPin.
     */
    @DrawableRes
    private fun getPin() : Int {
        if (currentTask == null
            || currentTask!!.service == null
            || currentTask!!.service!!.pin == null) return DrawableIds.defaultPin

        return when(currentTask!!.service!!.pin) {
            "taxi" -> DrawableIds.defaultPin
            "motorcycle" -> DrawableIds.motorcyclePin
            else -> DrawableIds.defaultPin
        }
    }

    fun showMapOnly() {
        if (topPanel != null) topPanel!!.visibility = GONE
        if (bottomPanel != null) bottomPanel!!.visibility = GONE
        if (mapContainer != null) mapContainer!!.visibility = VISIBLE
    }

    fun showPanels() {
        if (topPanel != null) topPanel!!.visibility = VISIBLE
        if (bottomPanel != null) bottomPanel!!.visibility = VISIBLE
        if (mapContainer != null) mapContainer!!.visibility = GONE
    }

    fun drawRoute(route: String) {
        try {
            val options = RouteOptions.Builder()
                .setPoints(route)
                .setColor(Color.RED)
                .setOutlineColor(Colors.rawBlack)
                .setWidth(4.0f)
                .setOpacity(0.7f)
                .setAnimated(false)
                .build()
            map?.startRouting(options)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Only the first destination's route is drawn, and a null or empty route string draws nothing.
     */
    private fun drawDestinationRoute(destinations: List<DestinationModel>?) {
        if (destinations == null || destinations.isEmpty()) return

        val destination = destinations[0]
        val route = destination.route
        if (route != null && route.isNotEmpty()) {
            drawRoute(route)
        }
    }

    /**
     * Only the first member's route is drawn, and a null or empty route string draws nothing.
     */
    private fun drawMemberRoute(members: List<MemberUserModel>?) {
        if (members == null || members.isEmpty()) return

        val member = members[0]
        val route = member.route
        if (route != null && route.isNotEmpty()) {
            drawRoute(route)
        }
    }


    /**
     * Marks the camera busy and restarts a one-shot countdown whose finish clears the flag. Each
     * call cancels the previous timer, so repeated calls extend the busy period. For example,
     * fitBounds passes 2 * 60 * 1000 = 120000 ms, which is two minutes, and the ticks every 1000
     * ms do nothing.
     */
    private fun startIdleTimer(timeoutMillis: Long) {
        cameraBusy = true
        idleTimer?.cancel()
        idleTimer = null
        if (idleTimer == null) {
            idleTimer = object : CountDownTimer(timeoutMillis, 1000) {
                override fun onTick(l: Long) {}

                override fun onFinish() {
                    clearCameraBusy()
                }
            }
        }
        idleTimer!!.cancel()
        idleTimer!!.start()
    }

    private fun updateDestinationMarker(destinations: List<DestinationModel>?) {
        if (!mapReady) {
            return
        }

        // The point comes from destinationPoint, which reads currentTask.
        val destination = destinationPoint
        var marker: MapMarker? = null
        if (destination != null) {
            // An existing marker is moved with setLocation; when that returns null, or when there
            // is no marker yet, a new marker is added with its anchor at bottom centre.
            marker = destinationMarker?.setLocation(destination)
            if (marker == null) {
                val icon = AppCompatResources.getDrawable(context, DrawableIds.destinationPin)
                if (icon != null) {
                    destinationMarker = map?.addMarkerWithFlag(destination, icon, false)
                    marker = destinationMarker?.setAnchor(0.5f, 1.0f)
                }
            }
        }

        // marker stays null when there is no destination point, when the add fails or when
        // setAnchor returns null, and in each of these cases the stored marker is removed.
        if (marker == null && destinationMarker != null) {
            destinationMarker!!.removeMarker()
            destinationMarker = null
        }
    }

    fun updateLocationMarker(location: GeoPoint?) {
        if (!mapReady || location == null) {
            return
        }
        // The marker is created only once; later positions move it through animateTo in
        // onLocationChanged.
        if (locationMarker == null) {
            // The icon is chosen through getPin, so it follows currentTask's service at the moment
            // the marker is created.
            val icon = ResourcesCompat.getDrawable(context.resources, getPin(), null)
            if (icon != null) {
                locationMarker = map?.addSimpleMarker(location, icon)
                if (locationMarker != null) {
                    locationMarker!!.setAnchor(0.5f, 0.5f)
                }
            }
        }
    }

    /**
     * Only the first member is used, and the !! throws if that entry is null. A member without
     * both coordinates leaves any existing marker where it was.
     */
    private fun updateMemberMarker(members: List<MemberUserModel?>?) {
        if (members == null || members.isEmpty()) {
            return
        }

        val member = members[0]
        val lat = member!!.lat
        val lng = member.lng
        if (lat == null || lng == null) {
            return
        }

        val latitude = lat.toDouble()
        val longitude = lng.toDouble()

        if (memberMarker != null) {
            // A non-null result from setLocation means the existing marker was moved; otherwise a
            // new marker is added and stored.
            if (memberMarker!!.setLocation(GeoPoint(latitude, longitude)) != null) {
                return
            }
        }

        val pin = AppCompatResources.getDrawable(context, DrawableIds.memberPin) ?: return
        memberMarker = map?.addSimpleMarker(GeoPoint(latitude, longitude), pin)
        if (memberMarker != null) {
            memberMarker!!.setAnchor(0.5f, 1.0f)
        }
    }

    /**
     * Unlike showTask, this does not store the task, so the destination marker still comes from
     * currentTask.
     */
    fun updateTaskView(task: TaskTripModel?) {
        if (!mapReady) {
            return
        }

        if (task == null) {
            return
        }

        updateMemberMarker(task.members)

        // Runs after updateMemberMarker, so a member marker just placed is removed again once
        // status is above 3 and the destination list is present but empty. A null status skips
        // this.
        if (task.status != null && task.status!! > 3 && task.destinations != null && task.destinations!!.isEmpty()) {
            clearMemberMarker()
        }

        updateDestinationMarker(task.destinations)
    }

    /**
     * Sets the camera straight to the point at zoom 16 with no bearing or tilt through the OSM
     * camera call; unlike the focus methods, it ignores mapReady and leaves cameraBusy alone.
     */
    fun animateToPoint(location: GeoPoint?) {
        if (location == null) {
            return
        }
        val zoom = 16.0f
        val builder = MarkerOptions.builder()
        builder.position(location)
        builder.zoom(zoom)
        builder.bearing(0f)
        builder.tilt(0f)
        val options = builder.build()
        map?.applyOsmCameraPosition(options)
    }

    /**
     * Clears cameraBusy before the mapReady check, so even a call on a map that isn't ready ends
     * the busy period. Like the focus methods, it passes a Rect whose only non-zero value is a 200
     * dp bottom.
     */
    fun centerOnPoint(location: GeoPoint?) {
        clearCameraBusy()
        if (!mapReady) {
            return
        }
        if (location != null) {
            val offset = Rect(
                0, 0, 0,
                UiUtils.dpToPx(200.0f)
            )
            map?.animateToLocation(location, 16.0, offset, null)
        }
    }

    /**
     * Collects curLocation, plus the first member for status 2 or destinationPoint for status 4,
     * and zooms to them with 80 px padding only when at least two points were collected. With
     * status 3, for example, only curLocation is collected and the camera stays put, yet the
     * two-minute idle timer still starts; there is no mapReady check.
     */
    fun fitBounds(curLocation: GeoPoint, taskStatus: Int) {
        var memberPoint: GeoPoint? = null
        if (taskStatus == 2) {
            // With status 2 an empty members list gives no member point.
            val lat = currentTask?.members?.firstOrNull()?.lat
            if (lat != null) {
                // This is reached only when the first member exists, so get(0) is within range.
                val lng = currentTask?.members?.get(0)?.lng
                if (lng != null) {
                    memberPoint = GeoPoint(lat.toDouble(), lng.toDouble())
                }
            }
        }
        var destination: GeoPoint? = null
        if (taskStatus == 4) {
            destination = destinationPoint
        }
        val padding = Rect(80, 80, 80, 80)
        val points = ArrayList<GeoPoint>()
        points.add(curLocation)
        if (memberPoint != null) {
            points.add(memberPoint)
        }
        if (destination != null) {
            points.add(destination)
        }
        if (points.size > 1) {
            map?.zoomToBounds(points, 0, 0, 0, padding)
        }
        startIdleTimer(2 * 60 * 1000L)
    }

    /**
     * Animates to the origin at zoom 16 and keeps the camera busy for 120000 ms; focusDestination
     * does the same for its point.
     */
    fun focusOrigin(origin: GeoPoint) {
        if (!mapReady) {
            return
        }

        val offset = Rect(
            0, 0, 0,
            UiUtils.dpToPx(200.0f)
        )
        map?.animateToLocation(origin, 16.0, offset, null)
        startIdleTimer(2 * 60 * 1000L)
    }

    fun focusDestination(dest: GeoPoint) {
        if (!mapReady) {
            return
        }

        val offset = Rect(0, 0, 0,
            UiUtils.dpToPx(200.0f))
        map?.animateToLocation(dest, 16.0, offset, null)
        startIdleTimer(2 * 60 * 1000L)
    }

    /**
     * Stores the task and clears the overlays before anything else, so a null status returns with
     * the map already cleared. Status 2 draws the first member's route, and every other status, 3
     * included, draws the first destination's route.
     */
    fun showTask(task: TaskTripModel) {
        currentTask = task
        if (map != null) {
            map!!.clearOverlays()
        }

        val status = task.status ?: return
        when (status) {
            2 -> drawMemberRoute(task.members)
            3 -> drawDestinationRoute(task.destinations)
            else -> drawDestinationRoute(task.destinations)
        }
    }

    /**
     * Sets mapReady first so the marker and camera methods start working. It then caps zoom at 16
     * on API 22 (LOLLIPOP_MR1) only, applies the style, turns off traffic and tilt, and calls
     * showProgress on the listener if one is set.
     */
    override fun onMapReady() {
        mapReady = true
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            map?.setMaxZoomPreference(16.0f)
        }
        map?.setMapStyle(MapStyles.mapStyle)
        map?.setTrafficEnabled(false)
        map?.setTiltEnabled(false)
        if (listener != null) {
            listener!!.showProgress()
        }
    }

    /**
     * A cancelled camera move keeps the camera busy for 40000 ms, which is 40 seconds.
     */
    override fun onCameraMoveCanceled() {
        startIdleTimer(40000L)
    }

    /**
     * Only reason 1 starts the 120000 ms busy period; any other reason leaves cameraBusy as it
     * was.
     */
    override fun onCameraMoveStarted(reason: Int) {
        if (reason == 1) {
            startIdleTimer(120000L)
        }
    }

    /**
     * Creates the location marker on the first fix. It then animates the marker using a camera
     * position built from the fix at zoom 16 and tilt 0, with LocationTracker's distance value as
     * the bearing.
     */
    fun onLocationChanged(location: Location?) {
        if (!mapReady) {
            return
        }
        if (location == null) {
            return
        }

        updateLocationMarker(GeoPoint(location.latitude, location.longitude))

        val distance = LocationTracker.getInstance().distance
        if (distance == 0f) {
            val p1 = locationMarker?.position
            if (p1 != null) {
                val p2 = GeoPoint(location.latitude, location.longitude)
                // The computed value is not applied to the camera bearing
                p1.distanceBetween(p2).toFloat()
            }
        }

        val zoom = 16.0f
        val builder = MarkerOptions.builder()
        builder.position(GeoPoint(location.latitude, location.longitude))
        builder.zoom(zoom)
        builder.bearing(distance)
        builder.tilt(0f)
        val options = builder.build()

        // The animation starts from the marker's current position and receives cameraBusy and the
        // current uptime; if the marker could not be created, nothing moves.
        val position = locationMarker?.position
        if (position != null) {
            locationMarker?.animateTo(
                cameraBusy,
                position,
                options,
                16.toByte(),
                SystemClock.uptimeMillis(),
                false
            )
        }
    }

    /**
     * Stores the task without clearing or drawing anything; destinationPoint, getPin and fitBounds
     * read it later.
     */
    fun setCurrentTask(task: TaskTripModel?) {
        currentTask = task
    }

    /**
     * Ends the busy period early, but a running idle timer is not cancelled and will clear the
     * flag again when it finishes.
     */
    fun clearCameraBusy() {
        cameraBusy = false
    }

    fun setListener(listener: MapView) {
        this.listener = listener
    }

    private fun initialize(context: Context, mapListener: MapView?) {
        this.listener = mapListener

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        // A map held by MapProvider is cleared and treated as ready at once, without this view's
        // callbacks and without being added as a child here. Otherwise addMapView builds and adds
        // one, and mapReady waits for onMapReady.
        val mapView = MapProvider.getMapView()
        if (mapView == null) addMapView(context) else {
            map = mapView
            mapView.clearMap()
            mapReady = true
        }

        // The panels and overlay are added after any new map, so they are drawn above it, and
        // layoutPanels then constrains them.
        addTopPanel(context)
        addBottomPanel(context)
        addMapContainer(context)

        layoutPanels()
        finishLayout()
    }

    /**
     * Taps call the listener's showMyLocation; with no listener set, they do nothing.
     */
    private class TopPanelView(context: Context, private val main: LayoutContentMain) :
        PressableImageButton(context) {
        override fun onTap() {
            if (main.listener != null) main.listener!!.showMyLocation()
        }
    }

    /**
     * Clicks call the listener's updateLocation; with no listener set, they are ignored.
     */
    private class BottomPanelView(context: Context, private val main: LayoutContentMain) :
        AnimatedButton(context) {
        override fun onClick() {
            if (main.listener != null) main.listener!!.updateLocation()
        }
    }

    fun resetState() {}
    private fun finishLayout() {}

    fun setServiceType(serviceCode: String?) {
    }
}
