/*
 * Builds a full-screen map layout in code: a map view filling the container, a location prompt
 * card at the top, an address card at the bottom, control buttons above that card, and a pin in
 * the middle. The constructor runs init, which creates each child, gives it a generated id and
 * adds it. Only after that does it apply constraints, because constrainLayout reads those ids. The
 * view registers itself for the map's ready, camera and long-press callbacks and forwards them to
 * mapListener. The same listener is handed to the buttons and both cards when they are created.
 */
package app.transport.map

import android.content.Context
import android.os.Build
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.model.DataGetAddressModel
import app.map.listener.CameraChangeListener
import app.map.listener.CameraIdleListener
import app.map.listener.CameraMoveCanceledListener
import app.map.listener.CameraMoveListener
import app.map.listener.CameraMoveStartedListener
import app.map.listener.MapLongClickListener
import app.map.listener.MapReadyListener
import app.map5.MultiMapView
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.route.select.RoutePointView
import app.route.select.RoutePromptView
import ids.ViewIds
import app.ui.map.TransportButtons
import app.ui.map2.MapListener
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.android.gms.maps.model.CameraPosition

class MapContainerView(context: Context, listener: MapListener) :
    ConstraintLayout(context), MapReadyListener, CameraIdleListener, CameraMoveStartedListener,
    CameraMoveListener, CameraMoveCanceledListener, CameraChangeListener, MapLongClickListener {
    /**
     * Set from the constructor argument in init before any child is made. The buttons and cards
     * receive the value it holds at their creation, so assigning it later only changes where map
     * callbacks go.
     */
    var mapListener: MapListener? = null
    var mapControls: TransportButtons? = null
    var addressCard: RoutePointView? = null
    var selectLocationCard: RoutePromptView? = null
    var pinView: ImageView? = null

    /**
     * Null only until initMap runs. getCurrentZoom and mapCenter return null rather than fail
     * while it is missing.
     */
    var kumapView: MultiMapView? = null

    init {
        init(context, listener)
    }

    fun getCurrentZoom(): Float? {
        return if (kumapView != null) kumapView?.currentZoom else null
    }

    val mapCenter: GeoPoint?
        get() = if (kumapView != null) kumapView?.mapCenter else null

    override fun onCameraChange(cameraPosition: CameraPosition?) {

    }

    override fun onCameraIdle() {
        // Camera callbacks are passed straight through to mapListener and dropped when it is null.
        if (mapListener != null) mapListener?.onCameraIdle()

    }

    override fun onCameraMove() {
        if (mapListener != null) mapListener!!.onCameraMove()
    }

    override fun onCameraMoveCanceled() {
        if (mapListener != null) mapListener!!.onCameraMoveCanceled()
    }

    override fun onCameraMoveStarted(i: Int) {
        if (mapListener != null) mapListener!!.onCameraMoveStarted(i)
    }

    override fun onMapLongClick(geoPoint: GeoPoint?) {
        // A long press is reported as a selected point, passing the map's GeoPoint on unchanged
        // even when it is null.
        if (mapListener != null) mapListener?.onPointSelected(geoPoint)
    }

    /**
     * On API 22 only, zoom is capped at 16. The style set in initMap is replaced here with
     * MapStyles.mapStyle.
     */
    override fun onMapReady() {
        if (Build.VERSION.SDK_INT == 22 && kumapView != null) kumapView?.maxZoomPreference = 16.0f
        if (kumapView != null) {
            kumapView?.mapStyle = MapStyles.mapStyle
            // Traffic and tilt are switched off every time the map reports ready, not just the
            // first time.
            kumapView?.isTrafficEnabled = false
            kumapView?.isTiltEnabled = false
        }
        // Asks the listener to show progress once the map is ready, then reveals the pin if it was
        // created.
        mapListener?.showProgress()
        if (pinView != null) pinView?.visibility = VISIBLE
    }

    fun initMapControls(context: Context) {
        mapControls = TransportButtons(context)
        mapControls?.setId(ViewIds.generateId())
        mapControls?.setVisibleButtons(false, true, false, false)
        // Takes mapListener as it is at this moment, so init must set the field before calling
        // this.
        mapControls?.setListener(mapListener)
        addView(mapControls)
    }

    fun initPin(context: Context) {
        pinView = ImageView(context)
        pinView?.setId(ViewIds.generateId())
        pinView?.setImageResource(DrawableIds.mapPin)
        addView(pinView)

        // Before the first layout pass getHeight() returns 0, so in practice the fallback of 10 px
        // becomes the bottom margin.
        var pinOffset = pinView?.getHeight()
        if (pinOffset == 0) pinOffset = 10

        // The cast holds because addView without parameters gives the pin ConstraintLayout
        // parameters.
        val params = pinView?.getLayoutParams() as LayoutParams
        if (pinOffset != null) {
            params.setMargins(0, 0, 0, pinOffset)
            pinView?.setLayoutParams(params)
        }
    }

    fun init(context: Context, listener: MapListener?) {
        this.mapListener = listener
        // The container itself fills its parent.
        setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        UiUtils.getTypeface(context)
        // Order matters here. The map is added first so later children draw over it, and
        // mapListener is already set for the children that take it. constrainLayout runs last
        // because it reads every child's id.
        initMap(context)
        initMapControls(context)
        initAddressCard(context)
        initLocationCard(context)
        initPin(context)
        constrainLayout()
    }

    fun initMap(context: Context) {
        kumapView = MultiMapView(context)
        kumapView?.setId(ViewIds.generateId())
        // A 0 by 0 size means match constraints, so the map's size comes from the four parent
        // edges connected in constrainLayout, i.e. the whole container.
        kumapView?.setLayoutParams(LayoutParams(0, 0))
        // This is only the initial style; onMapReady later replaces it with MapStyles.mapStyle.
        kumapView?.mapStyle = MapStyles.holder.style()
        kumapView?.selectMapProvider("osm", false)
        // This view is the target of every callback registered here, which is why it implements
        // all the listener interfaces.
        kumapView?.registerMapReadyCallback(this)
        kumapView?.assignCameraChangeListener(this)
        kumapView?.assignCameraIdleListener(this)
        kumapView?.assignCameraMoveCanceledListener(this)
        kumapView?.assignCameraMoveListener(this)
        kumapView?.assignCameraMoveStartedListener(this)
        kumapView?.assignMapLongClickListener(this)
        addView(kumapView)
    }

    /**
     * A null point is ignored; otherwise the camera animates to it at zoom 17, whatever the
     * current zoom is.
     */
    fun animateToPoint(mapPoint: GeoPoint?) {
        if (mapPoint != null) {
            kumapView?.animateToLocationSimple(mapPoint, 17f)
        }
    }

    /**
     * Has no behaviour of its own, so centring always animates and resets the zoom to 17.
     */
    fun centerOn(mapPoint: GeoPoint?) {
        animateToPoint(mapPoint)
    }

    fun constrainLayout() {
        // Cloning copies the children's current layout params before connections are added. Here 0
        // is the parent id, so each child is anchored to the container's edges. Each block is
        // skipped if its view was not created.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        if (kumapView != null) {
            constraintSet.connect(kumapView?.getId()!!, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            constraintSet.connect(
                kumapView?.getId()!!,
                ConstraintSet.BOTTOM,
                0,
                ConstraintSet.BOTTOM
            )
            // The two horizontal sides come from UiUtils. Connecting both to the parent stretches
            // a match-constraint view across the width and centres a wrap-content one.
            constraintSet.connect(
                kumapView?.getId()!!,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                kumapView?.getId()!!,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag()
            )
        }

        if (selectLocationCard != null) {
            constraintSet.connect(
                selectLocationCard?.getId()!!,
                ConstraintSet.TOP,
                0,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                selectLocationCard?.getId()!!,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                selectLocationCard?.getId()!!,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag()
            )
        }

        if (addressCard != null) {
            constraintSet.connect(
                addressCard?.getId()!!,
                ConstraintSet.BOTTOM,
                0,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                addressCard?.getId()!!,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                addressCard?.getId()!!,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag()
            )
        }

        if (mapControls != null) {
            // This uses the fixed right edge rather than the UiUtils sides, with a 10 dp gap
            // converted to pixels.
            constraintSet.connect(
                mapControls?.getId()!!,
                ConstraintSet.RIGHT,
                0,
                ConstraintSet.RIGHT,
                UiUtils.dpToPx(10F)
            )
        }

        // The buttons sit 10 dp above the address card's top, so they move up as the card grows.
        if (mapControls != null && addressCard != null) {
            constraintSet.connect(
                mapControls?.getId()!!,
                ConstraintSet.BOTTOM,
                addressCard?.getId()!!,
                ConstraintSet.TOP,
                UiUtils.dpToPx(10F)
            )
        }

        // With all four sides connected to the parent and no bias set, the pin is centred in the
        // container.
        if (pinView != null) {
            constraintSet.connect(
                pinView?.getId()!!,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                pinView?.getId()!!,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag()
            )
            constraintSet.connect(pinView?.getId()!!, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            constraintSet.connect(
                pinView?.getId()!!,
                ConstraintSet.BOTTOM,
                0,
                ConstraintSet.BOTTOM
            )
        }

        // Writes the collected constraints back onto the children; without this none of the
        // connections above take effect.
        constraintSet.applyTo(this)
    }

    fun initAddressCard(context: Context) {
        addressCard = RoutePointView(context, null)
        addressCard?.setId(ViewIds.generateId())
        // The card is full width through its layout param; its vertical place comes only from the
        // bottom constraint in constrainLayout.
        addressCard?.setLayoutParams(
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )
        addressCard?.setListener(mapListener)
        addView(addressCard)
    }

    fun initLocationCard(context: Context) {
        selectLocationCard = RoutePromptView(context, null)
        selectLocationCard?.setId(ViewIds.generateId())
        selectLocationCard?.setLayoutParams(
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )
        selectLocationCard?.setTitle(Strings.select_location)
        selectLocationCard?.setListener(mapListener)
        addView(selectLocationCard)
    }

    /**
     * Does nothing before the address card exists; otherwise the address, null included, is passed
     * on as is.
     */
    fun setAddress(address: DataGetAddressModel?) {
        if (addressCard != null) {
            addressCard?.setAddress(address)
        }
    }
}
