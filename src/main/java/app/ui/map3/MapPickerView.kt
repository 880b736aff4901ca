/*
 * Builds a full-screen ConstraintLayout for picking a place on a map, made of a map view, a title,
 * a transport button panel, an address panel, a close overlay and a centred pin. The constructor
 * either reuses and clears the map from MapProvider or creates one, then adds the other children
 * and constrains them all in applyConstraints, so each view must exist before that call. Map-ready
 * and camera-idle callbacks come back through MapReadyListener and CameraIdleListener. When the
 * address panel reports a name, the current map centre is sent to MapEventListener as either an
 * edited point or a new place, depending on whether initialData has an id.
 */
package app.ui.map3

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.map.listener.CameraIdleListener
import app.map.listener.MapReadyListener
import androidx.core.content.ContextCompat
import app.dialogs.DialogManager
import androidx.core.graphics.drawable.toBitmap
import app.favourite.model.FavouriteModel
import app.locale.ThemeManager
import app.map5.MultiMapView
import app.model.DataGetAddressModel
import app.provider3.MapProvider
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.resource.StyleIds
import app.trip.listener.ServiceTypeView
import app.ui.favorite.FavoritePlaceView
import app.ui.map.PressableIconButton
import app.ui.map.TransportButtons
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.kumap.geometry.GeoPoint
import co.garriren.core.theme.data.`object`.Theme
import map.events.MapEventListener

class MapPickerView(
    context: Context,
    private var initialData: FavouriteModel?,
    private var listener: MapEventListener
) : ConstraintLayout(context), MapReadyListener, CameraIdleListener {

    private var overlay: PressableIconButton? = null
    private var pinView: ImageView? = null
    private var controlPanel: TransportButtons? = null
    private var addressPanel: FavoritePlaceView? = null
    private var titleView: AppCompatTextView? = null
    private var map: MultiMapView? = null
    private var baseDialogListener: ServiceTypeView? = null
    private var typeface: Typeface? = null

    init {
        // Fills the parent, and the ripple background uses only transparent colours.
        layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
        val theme: Theme = ThemeManager.getTheme()
        background = UiUtils.createRippleDrawable(
            Color.TRANSPARENT,
            theme.color_transparent,
            UiUtils.sideAll,
        )

        // Loaded before addTitleView, which applies this typeface to the title.
        typeface = UiUtils.getTypeface(context)
        // Only a newly created map goes through addMapView, which adds it as a child and registers
        // this view for ready and camera-idle callbacks.
        val resume = MapProvider.getMapView()
        if (resume != null) {
            map = resume
            resume.clearMap()
            resume.clearOverlays()
        } else {
            addMapView(context)
        }

        addTitleView(context)
        titleView?.setTextColor(theme.color_text_primary)
        addControlPanel(context)

        addAddressPanel(context)
        addOverlay(context)
        addPinImage(context)

        // Must run last, because it only constrains children that are already non-null.
        applyConstraints()
    }

    fun applyConstraints() {
        val constraintSet = ConstraintSet().apply {
            // Cloning first keeps the constraints and sizes the children already have, so the
            // connections below are added on top of them.
            clone(this@MapPickerView)
        }
        titleView?.apply {
            val margin = UiUtils.dpToPx(40f)
            constraintSet.run {
                connect(id, TOP, PARENT_ID, TOP, margin)
                // Tying both horizontal sides to the parent centres the title, 40 dp below the top
                // edge.
                connect(id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag())
                connect(id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag())
            }
        }
        overlay?.apply {
            val marginLeft = UiUtils.dpToPx(15f)
            val marginTop = UiUtils.dpToPx(16f)
            constraintSet.run {
                // Pins the close overlay to the top-left corner, 15 dp in and 16 dp down.
                connect(id, LEFT, PARENT_ID, LEFT, marginLeft)
                connect(id, TOP, PARENT_ID, TOP, marginTop)
            }

        }
        addressPanel?.apply {
            run {
                constraintSet.run {
                    // Bottom plus both sides anchors the full-width address panel along the bottom
                    // edge.
                    connect(id, BOTTOM, PARENT_ID, BOTTOM)
                }
            }
            constraintSet.run {
                connect(id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag())
            }
            constraintSet.run {
                connect(id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag())
            }
        }

        controlPanel?.apply {
            val margin = UiUtils.dpToPx(10f)
            constraintSet.run {
                connect(id, RIGHT, PARENT_ID, RIGHT, margin)
            }

            addressPanel?.let {
                constraintSet.run {
                    // Stacks the button panel 10 dp above the address panel, so the buttons move
                    // up whenever the panel grows.
                    connect(id, BOTTOM, it.id, TOP, margin)
                }
            }
        }

        pinView?.apply {
            constraintSet.run {
                // All four sides tied to the parent centre the pin; the 110 px bottom margin from
                // addPinImage moves it 55 px above the centre.
                connect(id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag())
                connect(id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag())
                connect(id, TOP, PARENT_ID, TOP)
                connect(id, BOTTOM, PARENT_ID, BOTTOM)
            }
        }

        constraintSet.applyTo(this)
    }

    fun setPin() {
        // Runs on the main thread 1000 ms after the call, drawing pin_marker into a 40 by 70 dp
        // bitmap.
        Handler(Looper.getMainLooper()).postDelayed({
            val drawable = ContextCompat.getDrawable(context, DrawableIds.pin_marker)
            drawable?.toBitmap(
                UiUtils.dpToPx(40f),
                UiUtils.dpToPx(70f)
            )
        }, 1000)
    }


    fun addAddressPanel(context: Context) {
        addressPanel = object : FavoritePlaceView(context) {
            override fun onAcceptPlace() {
                // Passes baseDialogListener, which stays null until setBaseDialogListener has been
                // called.
                DialogManager.getInstance().showDialog(
                    "Input",
                    null, baseDialogListener
                )
            }

            override fun onFavoriteNameChanged(favoriteName: String, description: String?) {
                // Nothing is reported while the map has no centre; an id in initialData sends
                // onPointAdded, otherwise onPlaceSelected is sent.
                map?.mapCenter?.let { geoPoint ->
                    initialData?.id?.let { id ->
                        listener.onPointAdded(
                            id,
                            favoriteName, description!!, geoPoint.latitude, geoPoint.longitude
                        )

                    } ?: listener.onPlaceSelected(
                        favoriteName, description!!, geoPoint.latitude, geoPoint.longitude
                    )
                }
            }
        }.apply {
            id = ViewIds.generateViewId()
        }

        // Full width and wrap height let its constraints place it while its content sets its
        // height.
        addressPanel?.layoutParams = LayoutParams(
            MATCH_PARENT,
            WRAP_CONTENT
        )

        // With initialData, the panel is pre-filled from it, and an image string is parsed to a
        // Uri.
        initialData?.apply {
            addressPanel?.setTexts(
                image,
                title, address
            )
            image?.let {
                val toUri = Uri.parse(it)
                setSelectedImageUri(toUri)
                // Because setSelectedImageUri also calls setPin, the pin work runs at about 1000
                // ms and again at about 2000 ms after this point.
                Handler(Looper.getMainLooper()).postDelayed({ setPin() }, 1000)
            }
        }
        addView(addressPanel)
    }

    fun addTitleView(context: Context) {

        titleView = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
        }

        titleView?.layoutParams = LayoutParams(
            WRAP_CONTENT, WRAP_CONTENT
        )
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        titleView?.setText(Strings.add_favourite)
        titleView?.setTypeface(typeface)

        addView(titleView)

    }

    fun setAddress(dataGetAddressModel: DataGetAddressModel) {
        addressPanel?.setAddress(dataGetAddressModel)
    }

    override fun onMapReady() {
        // On API level 22 only, zoom is capped at 16.
        if (Build.VERSION.SDK_INT == 22) {
            map?.setMaxZoomPreference(16f)
        }
        map?.setMapStyle(StyleIds.dark_map_style)
        map?.setTrafficEnabled(false)
        map?.setTiltEnabled(false)

        // Shown before any camera move, so the listener must hide progress itself.
        listener.showProgress()

        pinView?.visibility = VISIBLE

        // --------------- SAFE ZOOM TO POINT ----------------
        initialData?.apply {
            // Animates to the saved place at zoom 16 only when both coordinates are present;
            // otherwise the camera stays where it is.
            lat?.toDouble()?.let { latitude ->
                lng?.toDouble()?.let { longitude ->
                    val geoPoint = GeoPoint(latitude, longitude)
                    map?.animateToLocationSimple(geoPoint, 16.0f)
                }
            }
        }
    }

    fun addOverlay(context: Context) {
        overlay = object : PressableIconButton(context = context) {
            override fun onTap() {
                // Closing the picker is left entirely to the listener.
                listener.dismiss3()
            }
        }
        overlay?.id = ViewIds.generateViewId()

        addView(overlay)
    }

    fun addControlPanel(context: Context) {
        controlPanel = TransportButtons(context).apply {
            id = ViewIds.generateViewId()
        }
        // Of the four flags, only the second is true, so just that button is shown.
        controlPanel?.setVisibleButtons(false, true, false, false)
        // The same MapEventListener gets the button events and the map events.
        controlPanel?.setListener(listener)
        addView(controlPanel)
    }

    /**
     * Both getters return null until a map view exists.
     */
    val currentZoom: Float?
        get() {
            return map?.currentZoom
        }
    val mapCenter: GeoPoint?
        get() {
            return map?.mapCenter
        }

    fun resetPinImage() {
        pinView?.setImageResource(DrawableIds.pin_image)
    }

    override fun onCameraIdle() {
        // Forwards camera idle unchanged, so the listener can look up the address for mapCenter.
        listener.onCameraIdle()
    }

    fun setBaseDialogListener(listener: ServiceTypeView) {
        baseDialogListener = listener
    }

    /**
     * The uri argument is not read; the call only schedules setPin.
     */
    fun setSelectedImageUri(uri: Uri) {
        setPin()
    }

    fun setPlaceFavoriteName(name: String) {
        addressPanel?.setPlaceFavoriteName(name)
    }

    fun addPinImage(context: Context) {
        pinView = ImageView(context).apply {
            id = ViewIds.generateViewId()
        }
        pinView?.setImageResource(DrawableIds.pin_image)
        addView(pinView)
        // Height is still 0 before layout, so in practice the 110 px fallback is used as the
        // bottom margin.
        val margin = if (pinView?.height == 0) 110 else pinView?.height
        // This cast holds because addView without parameters gives the child the ConstraintLayout
        // default LayoutParams.
        val layoutParams: LayoutParams = pinView?.layoutParams as LayoutParams
        margin?.let {
            layoutParams.setMargins(0, 0, 0, it)
            pinView?.layoutParams = layoutParams
        }
    }

    fun addMapView(context: Context) {
        map = MultiMapView(context).apply {
            id = ViewIds.generateViewId()
        }

        // Zero width and height mean match-constraint in ConstraintLayout, so the map's size
        // depends wholly on its constraints.
        map?.layoutParams = LayoutParams(
            0, 0
        )

        map?.setMapStyle(MapStyles.currentStyle())

        // --------------------------------------------------------------------------
        // [MAP VIEW]
        // 1. Specify the map provider
        // 2. Register a callback to receive a notification when the map is ready
        // --------------------------------------------------------------------------

        map?.selectMapProvider("osm", false)
        map?.registerMapReadyCallback(this)
        map?.assignCameraIdleListener(this)
        addView(map)
    }

    fun zoomToPoint(point: GeoPoint?) {
        // A null point is ignored; otherwise the camera animates there at zoom 17, closer than the
        // 16 used in onMapReady.
        point?.let { geoPoint ->
            map?.animateToLocationSimple(geoPoint, 17f)
        }
    }

    fun centerMapOn(point: GeoPoint?) {
        // Same zoom-17 animation as zoomToPoint.
        zoomToPoint(point)
    }
}
