/*
 * Builds a full-screen map screen in code. It takes a map view from MapProvider or creates and
 * wires up a new one, then adds a top bar, a back button and a pin over it and positions them with
 * a ConstraintSet. The map reports readiness and camera events to this layout, which passes camera
 * moves, idle events and back clicks on to the listener set from outside. isReady gates marker
 * updates and is set either at once for a taken map or later in onMapReady for a created one. A
 * camera move started with reason 1 starts a CountDownTimer whose finish clears isIdle.
 */
package co.garriren.city.transportation.presentation.client.changedestination.view.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import co.garriren.city.transportation.presentation.base.model.DestinationModel
import co.garriren.core.kumap.geometry.GeoPoint
import app.map.listener.CameraIdleListener
import app.map.listener.CameraMoveListener
import app.map.listener.CameraMoveStartedListener
import app.map.listener.MapReadyListener
import app.map3.MapListener
import app.map5.MultiMapView
import app.map.MapMarker
import app.provider3.MapProvider
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.resource.StringIds
import app.ui.style.UiUtils
import app.locale.ThemeManager
import app.trip.listener.MapView
import app.ui.map.AnimatedButton

class LayoutContentMain : ConstraintLayout, CameraMoveStartedListener, MapReadyListener, CameraIdleListener, CameraMoveListener {

    /**
     * Holds either a map taken from MapProvider or one created in createMap; the map listeners are
     * registered only in createMap.
     */
    var map: MultiMapView? = null
    var destination: DestinationModel? = null
    lateinit var topBar: AnimatedButton

    private var pin: ImageView? = null
    private var backButton: AppCompatImageView? = null

    /**
     * Null until updateMarker adds a marker; clearMap sets it back to null, so the next update
     * adds a fresh marker instead of moving the old one.
     */
    var marker: MapMarker? = null
    var isReady = false
    var isIdle = false
    var listener: MapListener? = null
    var idleTimer: CountDownTimer? = null
    /**
     * When true, updateMarker returns without touching the marker.
     */
    var suppressMarker = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        UiUtils.dpToPx(48f)
        initialize(context)
    }

    private fun onBackClick(view: View?) {
        listener?.onBackClicked()
    }

    /**
     * The map is added first so the later children draw above it, and applyConstraints runs last
     * because it clones the constraints of the children already added.
     */
    private fun initialize(context: Context) {
        setLayoutParams(
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
        // Reuse an already created map view when one is available
        map = MapProvider.takeMap()

        if (map == null) {
            createMap(context)
        } else {
            // A taken map gets no ready callback registered here, so it is cleared of earlier
            // content and marked ready at once.
            map!!.clearMap()
            isReady = true
        }

        addTopBar(context)
        addBackButton(context)
        addPinView(context)
        applyConstraints()
        applyBackground()
    }

    private fun createMap(context: Context) {
        map = MultiMapView(context)
        map!!.setId(ViewCompat.generateViewId())

        map!!.setLayoutParams(
            LayoutParams(
                0,
                0
            )
        )
        map!!.setMapStyle(MapStyles.defaultStyle())
        map!!.selectMapProvider("osm", false)
        // These registrations route ready, idle, move-start and move events into this layout's
        // overrides.
        map!!.registerMapReadyCallback(this)
        map!!.assignCameraIdleListener(this)
        map!!.assignCameraMoveStartedListener(this)
        map!!.assignCameraMoveListener(this)
        addView(map)
    }

    private fun addTopBar(context: Context) {
        topBar = MapOverlayView(context, this)
        topBar.setId(ViewCompat.generateViewId())
        addView(topBar)
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning copies the current children's constraints, so each connect below is added on top
        // of them before applyTo writes them back.
        constraintSet.clone(this)

        if (topBar != null) constraintSet.connect(
            topBar!!.id,
            ConstraintSet.TOP,
            0,
            ConstraintSet.TOP,
            UiUtils.dpToPx(16.0f)
        )
        if (topBar != null) constraintSet.connect(
            topBar!!.id,
            2,
            0,
            2,
            UiUtils.dpToPx(12.0f)
        )

        if (backButton != null) {
            constraintSet.connect(
                backButton!!.id, ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(
                    16.0f
                )
            )
            constraintSet.connect(
                backButton!!.id, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, UiUtils.dpToPx(
                    12.0f
                )
            )
        }

        // Id 0 is the parent, so the pin is tied to both horizontal sides and to the top and
        // bottom, which centres it in the layout.
        if (pin != null) constraintSet.connect(
            pin!!.id,
            UiUtils.getOppositeDirectionFlag(),
            0,
            UiUtils.getOppositeDirectionFlag()
        )
        if (pin != null) constraintSet.connect(
            pin!!.id,
            UiUtils.getTextDirectionFlag(),
            0,
            UiUtils.getTextDirectionFlag()
        )
        if (pin != null) constraintSet.connect(
            pin!!.id,
            ConstraintSet.TOP,
            0,
            ConstraintSet.TOP
        )
        if (pin != null) constraintSet.connect(
            pin!!.id,
            ConstraintSet.BOTTOM,
            0,
            ConstraintSet.BOTTOM
        )

        constraintSet.applyTo(this)
    }

    private fun applyBackground() {
        val backgroundDrawable = UiUtils.createRoundedShape(
            0, ThemeManager.getTheme().color_transparent,
            UiUtils.sideAll
        )
        this.setBackground(backgroundDrawable)
    }

    /**
     * Gives the pin a bottom margin equal to its own height, which moves its bottom edge onto the
     * vertical centre. For example, with a 1000 px parent and a 56 px pin, the pin spans 444 to
     * 500.
     */
    fun updatePinMargins() {
        if (pin != null) {
            pin!!.setImageResource(DrawableIds.destinationPin)
            pin!!.setVisibility(0)

            // Fall back to a small margin while the pin has not been measured yet
            var heightToUse: Int? = null
            // Height is 0 before the first layout pass, so a 10 px margin is used until the pin is
            // measured.
            if (pin!!.height == 0) heightToUse = 10
            else heightToUse = pin!!.height

            val layoutParams = pin!!.getLayoutParams() as LayoutParams
            if (heightToUse != null) layoutParams.setMargins(0, 0, 0, heightToUse)
            pin!!.setLayoutParams(layoutParams)
        }
    }

    fun showPin() {
        pin?.setImageResource(DrawableIds.selectedDestinationMarker)
    }

    fun onMapTap(location: GeoPoint?) {
    }

    /**
     * The timer is created only on the first call, so later calls keep the first duration; cancel
     * then start restarts the countdown from the full length.
     */
    fun startIdleTimer(duration: Long) {
        if (idleTimer == null) idleTimer = CameraIdleTimer(duration, this)

        idleTimer!!.cancel()
        idleTimer!!.start()
    }

    fun clearMap() {
        map?.clearMap()
        marker = null
    }

    fun moveCamera(location: GeoPoint?) {
        if (location != null && map != null) map!!.animateToLocationSimple(location, 16.0f)
    }

    override fun onMapReady() {
        isReady = true
        // The progress indicator is shown only when the listener is also a MapView.
        if (listener is MapView) (listener as MapView).showProgress()

        if (Build.VERSION.SDK_INT == 22) map?.setMaxZoomPreference(16f)

        map?.setMapStyle(MapStyles.mapStyle)
        map?.setTrafficEnabled(false)
        map?.setTiltEnabled(false)

        if (destination?.lat != null && destination?.lng != null) {
            val point = GeoPoint(destination!!.lat!!.toDouble(), destination!!.lng!!.toDouble())
            map?.animateToLocation(point, 16.0, Rect(), null)
        }
    }

    val mapCenter: GeoPoint?
        get() {
            // Null when there is no map.
            return map?.getMapCenter()
        }

    // Moves the existing marker, or adds a new one when there is none to move
    fun updateMarker(location: GeoPoint?) {
        // Marker updates are skipped until the map is ready, while suppressed, or with no
        // location.
        if (!isReady) return
        if (suppressMarker) return
        if (location == null) return

        // With no marker the safe call gives null, so a new marker is added with the user
        // drawable; if that drawable fails to load, marker stays null.
        val updated = marker?.setLocation(location)

        if (updated == null) {
            var defaultDrawable =
                ResourcesCompat.getDrawable(context.resources, DrawableIds.user, null)

            if (defaultDrawable != null) marker = map?.addSimpleMarker(
                location,
                defaultDrawable
            )
        }
    }

    override fun onCameraIdle() {
        listener?.onCameraIdle()
    }

    private fun addBackButton(context: Context) {
        backButton = AppCompatImageView(context)
        backButton!!.setId(ViewCompat.generateViewId())

        // The 11 dp padding on every side shrinks the icon inside the 31 by 51 dp button.
        val padding = UiUtils.dpToPx(11.0f)
        backButton?.setLayoutParams(
            LayoutParams(
                UiUtils.dpToPx(31.0f),
                UiUtils.dpToPx(51f)
            )
        )
        backButton?.setPadding(padding, padding, padding, padding)
        backButton?.setImageResource(DrawableIds.backIcon)

        backButton?.setOnClickListener { view -> onBackClick(view) }


        this.addView(backButton)
    }

    private fun addPinView(context: Context) {
        pin = ImageView(context)
        pin!!.setId(ViewCompat.generateViewId())
        // addView swaps these for ConstraintLayout params, which updatePinMargins depends on when
        // it casts them.
        pin!!.setLayoutParams(
            LinearLayout.LayoutParams(
                UiUtils.dpToPx(32.0f),
                UiUtils.dpToPx(56.0f)
            )
        )
        addView(pin)
    }

    fun onDestroyView() {
    }

    fun resetPin() {
        pin?.setImageResource(DrawableIds.destinationPin)
    }

    override fun onCameraMove() {
        listener?.onCameraMove()
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Only reason 1 starts the two-minute (120000 ms) idle timer; other reasons do nothing.
        if (reason == 1) startIdleTimer(120000L)
    }


    /**
     * The view used as topBar; on click it asks a MapView listener to update the location.
     */
    class MapOverlayView(context: Context, private val main: LayoutContentMain) :
        AnimatedButton(context) {
        override fun onClick() {
            // The click does something only when listener is a MapView.
            if (main.listener is MapView) (main.listener as MapView).updateLocation()
        }
    }

    /**
     * Ticks every 1000 ms with an empty onTick; only onFinish has an effect, setting isIdle to
     * false.
     */
    class CameraIdleTimer : CountDownTimer {
        private val main: LayoutContentMain

        constructor(millisInFuture: Long, main: LayoutContentMain) : super(
            millisInFuture,
            1000L
        ) {
            this.main = main
        }

        override fun onFinish() {
            main.isIdle = false
        }

        override fun onTick(millisUntilFinished: Long) {}
    }
}
