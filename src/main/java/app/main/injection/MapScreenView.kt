/*
 * Stacks a MultiMapView, an overlay frame and an indeterminate progress bar in one
 * ConstraintLayout, all pinned to the parent's four sides. The constructor wires the map's ready,
 * camera and long-click callbacks to this view, which relays each one to the optional
 * MapEventListener. Children are layered by the order they are added and by bringToFront, so
 * showMap, showMapFrame and showProgress each raise one layer. Once wired, the map is handed to
 * MapProvider.register.
 */
package app.main.injection

import android.content.Context
import android.graphics.PorterDuff
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.android.gms.maps.model.CameraPosition
import app.ui.insets.InsetsFrameLayout
import app.locale.ThemeManager
import app.map.MarkerOptions
import app.map.listener.CameraChangeListener
import app.map.listener.CameraIdleListener
import app.map.listener.CameraMoveCanceledListener
import app.map.listener.CameraMoveListener
import app.map.listener.CameraMoveStartedListener
import app.map.listener.MapLongClickListener
import app.map.listener.MapReadyListener
import app.map5.MultiMapView
import app.provider3.MapProvider
import app.provider3.MapStyles
import app.ui.style.UiUtils
import ids.ViewIds

class MapScreenView(
    context: Context,
    private val mapEventListener: MapEventListener?
) : ConstraintLayout(context),
    MapReadyListener,
    CameraIdleListener,
    CameraMoveStartedListener,
    CameraMoveListener,
    CameraMoveCanceledListener,
    CameraChangeListener,
    MapLongClickListener {

    private var mapFrame: InsetsFrameLayout? = null
    private var multiPlatformMap: MultiMapView? = null
    private var progressBar: ProgressBar? = null

    init {
        // Fills the parent in both directions (-1 is MATCH_PARENT).
        layoutParams = ConstraintLayout.LayoutParams(-1, -1)
        // Creation order sets the first stacking: map at the bottom, frame over it, progress bar
        // on top. applyConstraints needs all three ids, so it runs after them.
        initMap(context)
        initMapFrame(context)
        initProgress(context)
        applyConstraints()
        // Register multiPlatformMap with MapProvider
        MapProvider.register(multiPlatformMap)
    }

    fun hideProgress() {
        // Uses GONE rather than INVISIBLE, so the bar takes no space; showProgress undoes this.
        progressBar?.visibility = GONE
    }

    private fun initMapFrame(context: Context) {
        mapFrame = InsetsFrameLayout(context).apply {
            id = ViewIds.generateId()
            layoutParams = ViewGroup.LayoutParams(-1, -1) // MATCH_PARENT, MATCH_PARENT
            this@MapScreenView.addView(this)
            val theme = ThemeManager.getTheme()
            // Radius 0 with a transparent colour, so the frame draws nothing itself. It starts
            // visible above the map.
            background = UiUtils.createRoundedShape(0, theme.color_transparent, UiUtils.sideAll)
        }
    }

    fun showMapFrame() {
        mapFrame?.let { frame ->
            frame.bringToFront()
            frame.visibility = VISIBLE
        }
    }

    private fun initMap(context: Context) {
        MultiMapView(context).also { multiPlatformMap = it }.apply {
            id = ViewIds.generateId()
            layoutParams = ConstraintLayout.LayoutParams(0, 0) // 0 corresponds to MATCH_CONSTRAINT in ConstraintLayout
            setMapStyle(MapStyles.getMapStyle())
            selectMapProvider("osm", false)
            // Every callback is routed to this view, which forwards it in the overrides below.
            // Wiring happens before the map is added as a child.
            registerMapReadyCallback(this@MapScreenView)
            assignCameraIdleListener(this@MapScreenView)
            assignCameraMoveStartedListener(this@MapScreenView)
            assignCameraMoveListener(this@MapScreenView)
            assignCameraMoveCanceledListener(this@MapScreenView)
            assignCameraChangeListener(this@MapScreenView)
            assignMapLongClickListener(this@MapScreenView)
            setRotateEnabled(true)
            this@MapScreenView.addView(this)
        }
        // At this point the map is the only child, so the call mainly sets it VISIBLE.
        showMap()
    }

    private fun initProgress(context: Context) {
        val theme = ThemeManager.getTheme()
        val progressBarView = ProgressBar(context).apply {
            id = ViewIds.generateId()
            layoutParams = ConstraintLayout.LayoutParams(-1, -2) // MATCH_PARENT, WRAP_CONTENT
            isIndeterminate = true
            // ProgressBar has no addView, so inside apply this call resolves to
            // MapScreenView.addView and adds the bar as a child.
            addView(this)
            // Only the indeterminate drawable is tinted with the theme's primary colour; SRC_IN
            // keeps its shape and replaces its colours.
            indeterminateDrawable?.setColorFilter(theme.color_primary, PorterDuff.Mode.SRC_IN)
        }
        progressBar = progressBarView
        // Called during construction, so the bar spins over the map until hideProgress is called.
        showProgress()
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        progressBar?.let { pb ->
            val progressId = pb.id
            constraintSet.connect(progressId, 3, 0, 3) // top to top
            constraintSet.connect(progressId, 4, 0, 4) // bottom to bottom
            // With top and bottom both pinned and a wrap-content height, the bar is centred
            // vertically.
            constraintSet.connect(progressId, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(progressId, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
        }

        mapFrame?.let { frame ->
            val frameId = frame.id
            constraintSet.connect(frameId, 3, 0, 3)
            constraintSet.connect(frameId, 4, 0, 4)
            constraintSet.connect(frameId, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(frameId, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
        }

        multiPlatformMap?.let { map ->
            val mapId = map.id
            // The map's 0 by 0 size becomes the full area between these four parent edges.
            constraintSet.connect(mapId, 3, 0, 3)
            constraintSet.connect(mapId, 4, 0, 4)
            constraintSet.connect(mapId, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(mapId, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
        }

        constraintSet.applyTo(this)
    }

    // MapReadyListener
    override fun onMapReady() {
        // Rotation is enabled again once the map is ready, then readiness is relayed. A null
        // mapEventListener turns this and every relay below into a no-op.
        multiPlatformMap?.setRotateEnabled(true)
        mapEventListener?.onMapReady()
    }

    fun showMap() {
        multiPlatformMap?.let {
            it.visibility = VISIBLE
            it.bringToFront()
        }
    }

    /**
     * Null only if mapFrame is unset, which never happens once the constructor has finished.
     */
    val frameLayoutId: Int?
        get() = mapFrame?.id

    // CameraIdleListener
    override fun onCameraIdle() {
        mapEventListener?.onCameraIdle()
    }

    // CameraMoveStartedListener
    override fun onCameraMoveStarted(reason: Int) {
        // The reason code is passed through unchanged.
        mapEventListener?.onCameraMoveStarted(reason)
    }

    // CameraMoveListener
    override fun onCameraMove() {
        mapEventListener?.onCameraMove()
    }

    // CameraMoveCanceledListener
    override fun onCameraMoveCanceled() {
        mapEventListener?.onCameraMoveCanceled()
    }

    // CameraChangeListener
    override fun onCameraChange(cameraPosition: CameraPosition?) {
        mapEventListener?.onCameraChange(cameraPosition)
    }

    fun showProgress() {
        progressBar?.let {
            it.bringToFront()
            it.visibility = VISIBLE
        }
    }

    fun moveCamera(geoPoint: GeoPoint) {
        // Builds the camera target at zoom 16 with zero X and Y offsets.
        val markerOps = MarkerOptions.builder()
            .position(geoPoint)
            .zoom(16f)
            .offsetX(0f)
            .offsetY(0f)
            .build()
        // Applied through the OSM-specific call; nothing happens if the map is null.
        multiPlatformMap?.applyOsmCameraPosition(markerOps)
    }

    // MapLongClickListener
    override fun onMapLongClick(point: GeoPoint?) {
        // Long presses reach the listener as onMapClick; this view forwards no other click events.
        mapEventListener?.onMapClick(point)
    }
}
