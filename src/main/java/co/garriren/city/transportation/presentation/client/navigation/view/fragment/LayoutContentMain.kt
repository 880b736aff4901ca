/*
 * Builds and drives a trip map screen: a ConstraintLayout that hosts a map view, two top buttons,
 * a bottom transport panel, message and offer banners, and a full-size loading overlay. init
 * creates these children in a fixed order and then pins them with one ConstraintSet, so each child
 * needs its generated id before applyConstraints runs. The ready flag gates most map work; it is
 * set by onMapReady for a new map, or at once when an existing map is reused. setTaskTrip stores
 * the trip and refreshes the member and destination markers, the routes and the offer.
 * updatePosition moves the driver pin and makes the camera follow it unless cameraFree or
 * suppressed is set.
 */
package co.garriren.city.transportation.presentation.client.navigation.view.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import co.garriren.city.transportation.presentation.base.model.PositionModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.core.kumap.geometry.GeoPoint
import co.garriren.core.theme.constants.Colors
import app.ui.map.AnimatedButton
import app.ui.map.PressableImageButton
import app.ui.map.TransportButtons
import app.map.listener.CameraMoveCanceledListener
import app.map.listener.CameraMoveStartedListener
import app.map.listener.MapReadyListener
import app.map5.MultiMapView
import app.map.MapMarker
import app.map.MarkerOptions
import app.ui.insets.ActionMessageView
import app.ui.overlay2.LoadingOverlay
import app.provider3.MapProvider
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.ride.SheetListener
import app.route.RouteOptions
import app.ui.style.UiUtils
import app.locale.ThemeManager
import ids.ViewIds

/**
 * For a map it builds itself, this layout registers as the camera and map-ready listener, and
 * onMapReady is what turns ready on.
 */
class LayoutContentMain : ConstraintLayout, CameraMoveStartedListener, CameraMoveCanceledListener, MapReadyListener {


    /**
     * Read by getPin, the marker updates, drawRoutes and showOffer; assign it through setTaskTrip
     * so these views are refreshed.
     */
    var task: TaskTripModel? = null
    /**
     * While true, showPointMarker does nothing and updatePosition still refreshes the driver pin
     * but skips the camera-follow animation; reset sets it back to false.
     */
    var cameraFree = false

    /**
     * Starts at -1, so the first showMessage call with any other code goes through.
     */
    private var lastMessageCode = -1

    /**
     * Set only by showPointMarker; updatePosition uses it as the start point of its camera
     * animation and skips the animation while it is null.
     */
    var lastPoint: GeoPoint? = null



    /**
     * Marker updates and centring return early while this is false.
     */
    var ready: Boolean = false


    var map: MultiMapView? = null


    var topEndPanel: AnimatedButton? = null

    var topStartPanel: PressableImageButton? = null

    var bottomPanel: TransportButtons? = null

    var messageView: ActionMessageView? = null

    var offerView: ActionMessageView? = null

    private var listener: SheetListener? = null

    /**
     * Last camera target built by updatePosition; each follow step replaces it.
     */
    var markerOptions: MarkerOptions? = null


    /**
     * Each marker field keeps the map object so a later update can move it with setLocation or
     * remove it; null means that role has no marker on the map.
     */
    var positionMarker: MapMarker? = null

    var pointMarker: MapMarker? = null

    var memberMarker: MapMarker? = null

    var destinationMarker: MapMarker? = null

    /**
     * Full-size overlay shown by showMainContent and hidden by showTopPanels, the reverse of the
     * top panels.
     */
    var contentView: LoadingOverlay? = null

    /**
     * Only stored by setSuppressed; it takes effect on the next updatePosition or
     * updateDestinationMarker call, which then remove their markers.
     */
    private var suppressed = false


    /**
     * Constructor for inflation from XML; it has no sheet listener, so setListener must supply one
     * later.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, null)

    /**
     * init runs after super, so addView and set.clone act on a fully built layout.
     */
    constructor(context: Context, attrs: AttributeSet?, canvasListener: SheetListener?) : super(context, attrs) {
        init(context, canvasListener)
    }

    // Pin drawable for the trip's service type, or for the saved service type when the trip has none.
    private fun getPin(): Int {
        var pin = DrawableIds.pinTaxi
        val style = task?.service?.pin
        if (style != null) {
            pin = if (style == "taxi") {
                DrawableIds.pinTaxi
            } else {
                when (style) {
                    "motorcycle" -> DrawableIds.pinMotorcycle
                    else -> pin
                }
            }
        } else {
            // Consulted only when the trip, its service or its pin is null; for example, pin
            // "motorcycle" gives pinMotorcycle, while an unknown value such as "bus" keeps
            // pinTaxi.
            pin = when (MapStyles.MapPrefs.serviceType()) {
                "taxi" -> DrawableIds.pinTaxi
                "motorcycle" -> DrawableIds.pinMotorcycle
                else -> pin
            }
        }
        return pin
    }


     fun initMap(context: Context) {
        // A width and height of 0 mean match-constraints in ConstraintLayout.
        map = MultiMapView(context)
        map?.id = ViewIds.generate()
        map?.layoutParams = ConstraintLayout.LayoutParams(0, 0)
        map?.setMapStyle(MapStyles.MapPrefs.mapStyle())
        map?.setMapProvider("osm",false)
        // These registrations make this layout receive onMapReady, which switches ready on.
        map?.assignCameraMoveStartedListener(this)
        map?.assignCameraMoveCanceledListener(this)
        map?.registerMapReadyCallback(this)
        addView(map)
    }

     fun initBottomPanel(context: Context) {
        bottomPanel = TransportButtons(context)
        bottomPanel?.id = ViewIds.generate()
        bottomPanel?.setVisibleButtons(true, true, false, false)
        addView(bottomPanel)
    }

    internal fun initMessageView(context: Context) {
        messageView = MessageView(context)
        messageView?.id = ViewIds.generate()
        addView(messageView)
    }

     fun initOfferView(context: Context) {
        offerView = OfferView(context)
        offerView?.id = ViewIds.generate()
        // Starts hidden; showOffer makes it visible only when the trip carries a usable offer.
        offerView?.visibility = View.GONE
        addView(offerView)
    }


     fun showPointMarker(point: GeoPoint?) {
        // On any of these early returns lastPoint is left as it was, so updatePosition keeps
        // animating from the older point.
        if (point == null || !ready || cameraFree) return
        // The old marker is removed before a new one is added, so at most one point marker is
        // shown.
        pointMarker?.removeMarker()
        lastPoint = point
        val drawable = ResourcesCompat.getDrawable(context.resources, DrawableIds.marker, null)
        if (drawable != null) {
            pointMarker = map?.addSimpleMarker(point, drawable)
        }
    }

     fun hidePointMarker() {
        pointMarker?.removeMarker()
        pointMarker = null
    }


    /**
     * drawRoutes calls this before it adds routes; the marker fields are not touched here.
     */
    fun clearMap() {
        map?.clearOverlays()
    }


    internal fun applyConstraints() {
        // Cloning keeps constraints set earlier; each child is constrained only if its field was
        // created.
        val set = ConstraintSet()
        set.clone(this)
        contentView?.let { content ->
            set.connect(content.id, 3, ConstraintSet.PARENT_ID, 3)
            set.connect(content.id, 4, ConstraintSet.PARENT_ID, 4)
            set.connect(content.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(content.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())

        }
        // The two top buttons use physical RIGHT and LEFT, while the message and offer banners use
        // the text-direction flags and so follow layout direction.
        topEndPanel?.let { mapControlsPanel ->
            set.connect(mapControlsPanel.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(16.0f))
            set.connect(mapControlsPanel.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, UiUtils.dpToPx(12.0f))
        }
        topStartPanel?.let { mapControlsPanel ->
            set.connect(mapControlsPanel.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(16.0f))
            set.connect(mapControlsPanel.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, UiUtils.dpToPx(12.0f))
        }
        // The banners stack below the end button: the message sits 2 dp under it, and the offer
        // sits 2 dp under the message.
        messageView?.let { messageView ->
            topEndPanel?.let { mapControlsPanel ->
                set.connect(messageView.id, ConstraintSet.TOP, mapControlsPanel.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(2.0f))
            }
            set.connect(messageView.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18.0f))
            set.connect(messageView.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18.0f))
        }
        offerView?.let { offerView ->
            messageView?.let { messageView ->
                set.connect(offerView.id, ConstraintSet.TOP, messageView.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(2.0f))
            }
            set.connect(offerView.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18.0f))
            set.connect(offerView.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18.0f))
        }
        bottomPanel?.let { transportPanel ->
            set.connect(transportPanel.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(transportPanel.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, UiUtils.dpToPx(12.0f))
        }
        // Without applyTo the connections above have no effect on the children.
        set.applyTo(this)
    }

    /**
     * y acts as a de-duplication code, so a second call with the same code is ignored even when
     * the text differs; for example, ("A", 5) then ("B", 5) keeps "A".
     */
    fun showMessage(message: String, y: Int) {
        if (lastMessageCode == y) return
        lastMessageCode = y
        messageView?.setMessage(message)
        messageView?.visibility = View.VISIBLE
        // Fades from fully opaque to transparent over 7000 ms after a 10 ms start offset.
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.interpolator = AccelerateInterpolator()
        alphaAnimation.startOffset = 10L
        alphaAnimation.duration = 7000L
        val animation = AnimationSet(false)
        animation.addAnimation(alphaAnimation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Hides the banner once the fade ends; lastMessageCode is not reset, so the same
                // code stays blocked afterwards.
                messageView?.visibility = View.GONE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        messageView?.setAnimation(animation)
    }

    internal fun setTransparentBackground() {
        background = UiUtils.createRippleDrawable(Color.TRANSPARENT, ThemeManager.getTheme().color_transparent, UiUtils.sideAll)
    }

    fun showBottomPanel() {
        bottomPanel?.visibility = View.VISIBLE
    }

      /**
       * Switches to the loading overlay; showTopPanels is the reverse but does not make the
       * message banner visible again.
       */
      fun showMainContent() {
        topStartPanel?.visibility = View.GONE
        topEndPanel?.visibility = View.GONE
        messageView?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
        hideBottomPanel()
    }


      /**
       * For example, destinations [status 2 at A, status 1 with no lng, status 1 at B] give B.
       */
      fun updateDestinationMarker() {
        if (!ready) return
        var destinationPoint: GeoPoint? = null
        task?.let { task ->
            // The first destination with status 1 and a known position
            for (destination in task.destinations.orEmpty()) {
                if (destination.status != null && destination.status == 1 && destination.lat != null && destination.lng != null) {
                    destinationPoint = GeoPoint(destination.lat!!.toDouble(), destination.lng!!.toDouble())
                    break
                }
            }
        }
        // While suppressed, the destination pin is removed even when a destination matched.
        if (suppressed) {
            destinationMarker?.removeMarker()
            destinationMarker = null
            destinationMarker = null
            return
        }
        // An existing pin is moved; when there is none, a finish pin is added and anchored at its
        // bottom centre, so its tip sits on the point.
        val marker = destinationPoint?.let { point ->
            destinationMarker?.setLocation(point) ?: run {
                val drawable = ResourcesCompat.getDrawable(context.resources, DrawableIds.finish, null)
                if (drawable != null) {
                    destinationMarker = map?.addMarkerWithFlag(point, drawable, false)
                    destinationMarker?.setAnchor(0.5f, 1.0f)
                } else {
                    null
                }
            }
        }
        // When no destination qualifies, marker is null and any old pin is removed.
        if (marker == null) {
            destinationMarker?.removeMarker()
            destinationMarker = null
        }
    }

     fun showOffer() {
         // Hidden first, so a trip with no offer, or an offer whose value is 0, leaves the banner
         // hidden.
         offerView?.visibility = View.GONE
         task?.offer?.let { offer ->
             if (offer.value != null && offer.value?.toInt() == 0) {
                 return
             }
             // Each "@" in the text is replaced by the value; for example, "Pay @ now" with value
             // 5 becomes "Pay 5 now".
             val message = offer.text?.replace("@", "${offer.value}")
             offerView?.setMessage(message)
             offerView?.visibility = View.VISIBLE
         }
    }



     fun updatePosition(position: PositionModel) {
        // Before the map is ready or while suppressed, both the driver pin and the destination pin
        // are removed, not only the driver pin.
        if (!ready || suppressed) {
            positionMarker?.removeMarker()
            positionMarker = null
            destinationMarker?.removeMarker()
            destinationMarker = null
            return
        }

        val lat = position.lat?.toDouble()
        val lng = position.lng?.toDouble()
        // A position at 0,0 carries no location
        if (lat == null || lng == null || (lat == 0.0 && lng == 0.0)) {
            return
        }

        // The first valid position creates the pin; later calls only refresh it and animate the
        // camera.
        if (positionMarker == null) {
            createPositionMarker(GeoPoint(lat, lng))
        }
        // A missing bearing is treated as 0.
        val angle = position.bearing?.toFloat() ?: 0.0f
        val marker = positionMarker
        if (marker != null) {
            marker.refresh()
            lastPoint?.let { lastPoint ->
                if (!cameraFree) {
                    // The camera target is the new position at zoom 16, rotated to the bearing,
                    // with no tilt; the animation starts from lastPoint.
                    markerOptions = MarkerOptions.builder()
                        .target(GeoPoint(lat, lng))
                        .zoom(16.0f)
                        .bearing(angle)
                        .tilt(0.0f)
                        .build()
                    markerOptions?.let { markerOptions ->
                        marker.animateTo(true, lastPoint, markerOptions, 16.toByte(), SystemClock.uptimeMillis(), false)
                    }
                }

            }
        } else {
            // Reached only when createPositionMarker produced no marker, for example when the pin
            // drawable failed to load; it then tries addMarker with the icon built into the
            // options.
            val markerOptions = MarkerOptions.builder()
                .target(GeoPoint(lat, lng))
                .zoom(16.0f)
                .bearing(0.0f)
                .tilt(0.0f)
                .icon(ResourcesCompat.getDrawable(context.resources, getPin(), null))
                .build()
            positionMarker = map?.addMarker(markerOptions, false)
            positionMarker?.setClickable(false)?.setDraggable(false)
            // The z-index of 200 keeps the driver pin above markers with a lower z-index.
            positionMarker?.setZIndex(200)
            positionMarker?.refresh()
        }
    }

    /**
     * offset is in pixels and is added to a 10 dp margin; for example, an offset of 300 lifts the
     * panel 300 px above its base margin. The right margin is set again because connect replaces
     * the anchors.
     */
    internal fun updateBottomPanelOffset(offset: Int) {
        val set = ConstraintSet()
        set.clone(this)
        bottomPanel?.let{
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, offset + UiUtils.dpToPx(10.0f))
            set.connect(it.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, UiUtils.dpToPx(12.0f))
        }
        set.applyTo(this)
    }

       fun updateMemberMarker() {
        if (!ready) return
        val task = task ?: return
        // Once the trip is under way without destinations the member marker is not shown
        if (task.status != null && task.status!!.toInt() > 3 && task.destinations?.isEmpty() == true) {
            memberMarker?.removeMarker()
            memberMarker = null
            return
        }
        // A point exists only when the member has both lat and lng.
        val point = task.member?.lat?.let { lat ->
            task.member?.lng?.let { lng ->
                  GeoPoint(lat.toDouble(), lng.toDouble())
            }
        }
        val marker = point?.let { point ->
            memberMarker?.setLocation(point) ?: run {
                val drawable = ResourcesCompat.getDrawable(context.resources, DrawableIds.user, null)
                if (drawable != null) {
                    memberMarker = map?.addMarkerWithFlag(point, drawable, false)
                }
                memberMarker?.setAnchor(0.5f, 1.0f)
            }
        }
        // A member without coordinates has the marker removed.
        if (marker == null) {
            memberMarker?.removeMarker()
            memberMarker = null
        }
    }


     fun drawRoutes() {
        clearMap()
        // Draws one route per destination; destinations without a route are skipped.
        task?.destinations?.forEach { destination ->
            if (destination.route == null) return@forEach
            val routeOptions = RouteOptions.Builder()
                .setPoints(destination.route!!)
                .setColor(Color.RED)
                .setOutlineColor(Colors.rawBlack)
                .setWidth(4.0f)
                .setOpacity(0.7f)
                .setAnimated(false)
                .build()
            map?.startRouting(routeOptions)
        }
    }

     fun setTaskTrip(model: TaskTripModel?) {
        // task is assigned first because all four following calls read it; the marker updates do
        // nothing until the map is ready, but drawRoutes and showOffer do not check ready.
        task = model
        updateMemberMarker()
        updateDestinationMarker()
        drawRoutes()
        showOffer()
    }

    /** Follows the driver again: the camera is no longer free and centres on the driver's marker. */
    fun reset() {
        cameraFree = false
        centerOnPosition()
    }

      fun centerOnPosition() {
         // Centres at zoom 16 on the driver pin's current position, using the same Rect as
         // moveCamera.
         if (!ready) return
         positionMarker?.getPosition()?.let { position ->
             val toPixels = Rect(0, 0, 0, UiUtils.dpToPx(100.0f))
             map?.moveCameraTo(position, 16.0, toPixels, null)
         }
    }

     fun moveCamera(point: GeoPoint?) {
        // Unlike centerOnPosition, this takes any point and does not wait for ready; a null point
        // is ignored.
        point?.let {
            val toPixels = Rect(0, 0, 0, UiUtils.dpToPx(100.0f))
            map?.moveCameraTo(it, 16.0, toPixels, null)

        }
    }

    /**
     * Camera callbacks change no state, so cameraFree is not set here.
     */
    override fun onCameraMoveStarted(reason: Int) {
    }

    override fun onCameraMoveCanceled() {
    }

    override fun onMapReady() {
        // Markers and overlays are cleared before ready is set, so no stale marker reference
        // survives into the ready state.
        clearMarkers()
        map?.clearOverlays()
        ready = true
        // Only on API level 22 is the maximum zoom capped at 16.
        if (Build.VERSION.SDK_INT == 22) {
            map?.setMaxZoomPreference(16.0f)
        }
        map?.setMapStyle(MapStyles.currentStyle())
        map?.setTrafficEnabled(false)
        map?.setTiltEnabled(false)
        // After the map is configured, the sheet listener is asked to show progress.
        listener?.showProgress()
    }


    internal fun createPositionMarker(point: GeoPoint?) {
        // The icon is chosen once, when the pin is created, so a later change of service type does
        // not change an existing pin.
        val icon = ResourcesCompat.getDrawable(context.resources, getPin(), null)
        positionMarker = if (icon == null) null else map?.addSimpleMarker(point, icon)
        positionMarker?.setAnchor(0.5f, 1.0f)
        positionMarker?.setLocation(point)
    }

    internal fun initTopEndPanel(context: Context) {
        // A click on the end button is forwarded to the sheet listener's updateLocation; the
        // nested class can read the private listener field.
        topEndPanel = MapOverlay(context, this)
        topEndPanel?.id = ViewIds.generate()
        addView(topEndPanel)
    }

     /**
      * Clears the map and its overlays, then removes and forgets the member, destination and
      * driver markers; pointMarker is left as it is.
      */
     fun clearMarkers() {
        map?.clearMap()
        map?.clearOverlays()
        memberMarker?.removeMarker()
        memberMarker = null
        destinationMarker?.removeMarker()
        destinationMarker = null
        positionMarker?.removeMarker()
        positionMarker = null
    }

     fun setCameraPoint(point: GeoPoint?) {
        point?.let {
            // Sets the camera through the OSM-specific call at zoom 16 with no bearing or tilt; a
            // null point is ignored.
            val options = MarkerOptions.builder().target(it).zoom(16.0f).bearing(0.0f).tilt(0.0f).build()
            map?.applyOsmCameraPosition(options)
        }
    }

    internal fun hideBottomPanel() {
        bottomPanel?.visibility = View.GONE
    }

    internal fun showTopPanels() {
        topStartPanel?.visibility = View.VISIBLE
        topEndPanel?.visibility = View.VISIBLE
        contentView?.visibility = View.GONE
        showBottomPanel()
    }

    internal fun initTopStartPanel(context: Context) {
        topStartPanel = MapTopStartOverlay(context, this)
        topStartPanel?.id = ViewIds.generate()
        addView(topStartPanel)
    }

    internal fun init(context: Context, listener: SheetListener?) {
        // The listener is stored first so the child buttons can reach it once they are created.
        this.listener = listener
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Reuse an already created map when one is available
        val provider = MapProvider.get()
        // A reused map comes from MapProvider; it is cleared and marked ready at once, because
        // this layout registers no listeners on it and does not add it as a child here.
        if (provider == null) {
            initMap(context)
        } else {
            map = provider
            provider.clearMap()
            ready = true
        }
        // Every child must be added and given its id before applyConstraints clones the layout.
        initTopEndPanel(context)
        initTopStartPanel(context)
        initBottomPanel(context)
        initMessageView(context)
        initOfferView(context)
        initContentView(context)
        applyConstraints()
        setTransparentBackground()
    }


    class MapOverlay(context: Context,val main:LayoutContentMain) : AnimatedButton(context) {

        override fun onClick() {
            main.listener?.updateLocation()
        }
    }

    class MapTopStartOverlay(context: Context,val main:LayoutContentMain) : PressableImageButton(context) {

        /**
         * A tap on the start button is forwarded to the sheet listener's showMyLocation.
         */
        override fun onTap() {
            main.listener?.showMyLocation()
        }
    }

     fun setSuppressed(suppressed: Boolean) {
        this.suppressed = suppressed
    }

    internal fun initContentView(context: Context) {
        contentView = LoadingOverlay(context)
        contentView?.id = ViewIds.generate()
        contentView?.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(contentView)
    }


    class MessageView(context: Context) : ActionMessageView(context) {
        /**
         * Actions from the message banner are ignored.
         */
        override fun onActionClicked(action: String) {
        }
    }

    class OfferView(context: Context) : ActionMessageView(context) {
        override fun onActionClicked(action: String) {
        }
    }
    /**
     * Also forwards the listener to the bottom panel, which the constructor path does not do.
     */
    fun setListener(listener: SheetListener) {
        this.listener = listener
        bottomPanel?.setListener(listener)
    }


}
