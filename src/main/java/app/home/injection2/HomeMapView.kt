/*
 * Builds the home map screen as one ConstraintLayout. A map, taken from MapProvider when one is
 * shared and created here otherwise, lies under the ride-request panels, a service picker, a
 * discount banner, a centre pin and an address bar, which applyConstraints positions once. User
 * actions and camera events go to the MapScreen passed in, either from the nested button classes
 * through the companion accessors or from the listener overrides. Callers switch between a
 * pin-picking mode (showCenterPin) and a service-sheet mode (showServiceSheet) by toggling
 * visibilities, and place markers, routes and camera moves on the map. Pickup and dropoff markers
 * are drawn only once mapReady is set, which happens at once for a shared map and in onMapReady
 * otherwise.
 */
package app.home.injection2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import address.AddressHeaderView
import app.locale.ThemeManager
import app.map.MarkerOptions as CameraPosition
import app.map.MapMarker
import app.map4.MapScreen
import app.map5.MultiMapView
import app.provider3.MapProvider
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.resource.StyleIds
import app.route.RouteOptions
import app.ui.insets.ActionMessageView
import app.ui.map.AnimatedButton
import app.ui.map.PressableImageButton
import app.ui.map.TransportButtons
import app.ui.style.UiUtils.createRippleDrawable
import app.ui.style.UiUtils.dpToPx
import app.ui.style.UiUtils.getStatusBarHeight
import app.ui.style.UiUtils.getTypeface
import app.ui.style.UiUtils.getOppositeDirectionFlag
import app.ui.style.UiUtils.sideAll
import app.ui.style.UiUtils.getTextDirectionFlag
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.domain.model.Position
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.core.kumap.geometry.GeoPoint
import co.garriren.core.theme.constants.Colors
import fare.tip.view.ServiceTypeView
import app.map.listener.CameraIdleListener
import app.map.listener.CameraMoveCanceledListener
import app.map.listener.CameraMoveListener
import app.map.listener.CameraMoveStartedListener
import app.map.listener.MapLongClickListener
import app.map.listener.MapReadyListener
import ride.request.RequestPanel as RideRequestView

/**
 * variable holds the value last given to setPin. updateDriverMarkers reads it to choose the
 * motorcycle icon, and uses the car icon for any other value or null. mapListener receives the
 * forwarded events, and the nested classes reach it through the companion.
 */
class HomeMapView @JvmOverloads constructor(context: Context, private var variable: String?, private var mapListener: MapScreen) :
    ConstraintLayout(context), MapReadyListener, CameraIdleListener, CameraMoveStartedListener, CameraMoveListener, CameraMoveCanceledListener, MapLongClickListener {
    /**
     * Null until init assigns either the shared map or a new one; members still reach it through
     * safe calls.
     */
    private var map: MultiMapView? = null
    private lateinit var originPanel: PressableImageButton
    private lateinit var requestPanel: AnimatedButton
    private lateinit var bottomSheet: RideRequestView
    private lateinit var discountBanner: ActionMessageView

    private lateinit  var servicePicker: ServiceTypeView
    private lateinit  var requestSheet: TransportButtons
    private lateinit  var confirmSheet: TransportButtons
    private lateinit var centerPin: ImageView

    /**
     * Request button title captured by the first updateCountdown tick. It is restored and then
     * cleared when the countdown reaches zero.
     */
    private var savedButtonTitle: String? = null
    /**
     * Markers owned by this view. Each is removed from the map and set to null by its clear or
     * dismiss method, and the show methods move an existing marker instead of adding a second one.
     */
    private var pickupMarker: MapMarker? = null
    private var dropoffMarker: MapMarker? = null
    private var userMarker: MapMarker? = null

    /**
     * Gates the pickup and dropoff markers and the user marker drawn from fitRouteBounds. It is
     * set at once for a shared map and in onMapReady for a new one.
     */
    private var mapReady = false

    /**
     * Markers currently drawn for drivers; each updateDriverMarkers call removes all of them
     * before adding the new set.
     */
    private val driverMarkers = ArrayList<MapMarker>()

    /**
     * The last list handed to updateDriverMarkers, kept as given, including null, and exposed by
     * onlineDriversLocation.
     */
    private var onlineDrivers: List<Position>? = null

    /**
     * Bottom inset used when fitting a route: the measured heights of the bottom sheet and service
     * picker plus 20dp. For example, 400px + 150px + 60px at density 3 gives 610px; before the
     * first layout both heights are 0 and only the 20dp remains.
     */
    private val bottomPadding: Int
        get() = (bottomSheet.measuredHeight + servicePicker.measuredHeight) + dpToPx(20f)

    private lateinit var addressBar: AddressHeaderView

    /**
     * Falls back to 16f, the same zoom animateTo uses, when no map exists.
     */
    val currentZoom: Float
        get() = map?.currentZoom ?: 16f

    val onlineDriversLocation: List<Position>?
        get() = onlineDrivers

    val mapCenter: GeoPoint?
        get() = map?.mapCenter

    init {
        val theme = ThemeManager.getTheme()
        getTypeface(context)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        background = createRippleDrawable(0, theme.color_transparent, sideAll)
        // A shared map still carries content from a previous screen, so it is cleared and treated
        // as ready at once. Unlike the map from addMap, it is not added as a child here and is not
        // given this view's listeners.
        val mapProvider = MapProvider.getSharedMap()
        if (mapProvider == null)
            addMap(context)
        else {
            this.map = mapProvider
            map!!.clearMap()
            mapReady = true
        }
        // Children are drawn in the order they are added, so later ones sit above earlier ones.
        // All of them must exist before applyConstraints, because it clones the current children.
        addRequestPanel(context)
        addOriginPanel(context)
        addServiceBar(context)
        addBottomSheet(context)
        addRequestSheets(context)
        // Over the request sheet's button, which a short screen's stack raises to the banner's end (its cancel)
        addDiscountBanner(context)
        // The centre pin and the address bar are added last, so they are drawn above the map and
        // the sheets.
        addCenterPin(context)
        addAddressBar(context)
        applyConstraints()
    }

    fun addOriginPanel(context: Context) {
        // The nested subclass forwards its tap to mapListener.showMyLocation.
        originPanel = OriginPanel(context, this).apply {
            id = ViewCompat.generateViewId()
        }
        addView(originPanel)
    }

    fun addCenterPin(context: Context) {
        centerPin = ImageView(context).apply {
            id = ViewCompat.generateViewId()
        }
        // The pin is 32 by 56dp; showPinType later reads its height to offset it.
        centerPin.layoutParams = LinearLayout.LayoutParams(dpToPx(32f), dpToPx(56f))
        addView(centerPin)
    }

    fun addMap(context: Context) {
        map = MultiMapView(context).apply {
            id = ViewCompat.generateViewId()
        }
        // A 0x0 size, with all four sides tied to the parent in applyConstraints, makes the map
        // fill the layout.
        map!!.layoutParams = LayoutParams(0, 0)
        map!!.setMapStyle(MapStyles.defaultStyle())
        map!!.selectMapProvider("osm", false)
        // Registering this view here is what makes onMapReady and the camera and long-click
        // overrides fire for a map created by this method.
        map!!.registerMapReadyCallback(this)
        map!!.assignCameraIdleListener(this)
        map!!.assignCameraMoveStartedListener(this)
        map!!.assignCameraMoveListener(this)
        map!!.assignCameraMoveCanceledListener(this)
        map!!.assignMapLongClickListener(this)
        addView(map)
    }

    fun addRequestPanel(context: Context) {
        requestPanel = RequestPanel(context, this).apply {
            id = ViewCompat.generateViewId()
        }
        addView(requestPanel)
    }

    fun addDiscountBanner(context: Context) {
        discountBanner = DiscountBanner(context, this).apply {
            // This action text is the only key DiscountBanner.onActionClicked reacts to. If either
            // side changes alone, the banner's action does nothing.
            setAction("Cancel_Discount")
            id = ViewCompat.generateViewId()
        }
        discountBanner.layoutParams = LayoutParams(-1, -2)
        // 8 is View.GONE; showDiscountMessage reveals the banner.
        discountBanner.visibility = 8
        addView(discountBanner)
    }

    fun addServiceBar(context: Context) {
        servicePicker = ServicePicker(context, this).apply {
            id = ViewCompat.generateViewId()
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        servicePicker.layoutParams = LayoutParams(-1, -2)
        addView(servicePicker)
        // Starts hidden; selectService fills the bar and shows it.
        hideServiceBar()
    }

    fun addBottomSheet(context: Context) {
        bottomSheet = RideRequestView(context).apply {
            id = ViewCompat.generateViewId()
        }
        bottomSheet.layoutParams = LayoutParams(-1, -2)
        bottomSheet.setListener(mapListener)
        addView(bottomSheet)
    }

    fun addRequestSheets(context: Context) {
        requestSheet = TransportButtons(context).apply {
            id = ViewCompat.generateViewId()
        }
        // Both sheets show only the second of their four buttons. confirmSheet starts GONE, so
        // requestSheet is the one on screen until showCenterPin swaps them.
        requestSheet.setVisibleButtons(false, true, false, false)
        requestSheet.setListener(mapListener)
        addView(requestSheet)
        confirmSheet = TransportButtons(context).apply {
            id = ViewCompat.generateViewId()
        }
        confirmSheet.setVisibleButtons(false, true, false, false)
        confirmSheet.visibility = 8
        confirmSheet.setListener(mapListener)
        addView(confirmSheet)
    }

    fun addAddressBar(context: Context) {
        addressBar = AddressHeaderView(context).apply {
            id = ViewCompat.generateViewId()
        }
        // Hidden until showCenterPin shows it.
        addressBar.visibility = 8
        addView(addressBar)
    }

    /**
     * In the connect calls, 1, 2, 3 and 4 are ConstraintSet.LEFT, RIGHT, TOP and BOTTOM, and 0 is
     * PARENT_ID. So connect(id, 3, 0, 3, m) pins a view's top to the parent's top with margin m.
     * applyTo writes the result back onto the children's layout params.
     */
    fun applyConstraints() {
        val set = ConstraintSet()
        set.clone(this)

        /* ---------------- map ---------------- */
        map?.let { m ->
            val id = m.id
            set.connect(id, 1, 0, 1)
            set.connect(id, 2, 0, 2)
            set.connect(id, 3, 0, 3)
            set.connect(id, 4, 0, 4)
        }

        /* ---------------- origin button ---------------- */
        originPanel?.let { btn ->
            val id = btn.id
            // The origin panel sits at the top right, 16dp from the top and 15dp from the right.
            set.connect(
                id, 3, 0, 3,
                dpToPx(16f)
            )
            set.connect(
                id,
                2, 0, 2,
                dpToPx(15f)
            )
        }


        /* ---------------- request panel ---------------- */
        requestPanel?.let { confirmation ->
            val id = confirmation.id
            // The request panel mirrors it at the top left, 15dp from the left and 16dp from the
            // top.
            set.connect(
                id,
                1, 0, 1,
                dpToPx(15f)
            )
            set.connect(
                id, 3, 0, 3,
                dpToPx(16f)
            )
        }

        /* ---------------- discount banner ---------------- */
        discountBanner?.let { confirmation ->
            val id = confirmation.id
            // The banner hangs 8dp below the origin panel and spans the width, 12dp in from the
            // sides returned by the two direction helpers.
            set.connect(
                id,
                3, originPanel.id, 4,
                dpToPx(8f)
            )
            set.connect(
                id,
                getTextDirectionFlag(), 0, getTextDirectionFlag(),
                dpToPx(12f)
            )
            set.connect(
                id,
                getOppositeDirectionFlag(), 0, getOppositeDirectionFlag(),
                dpToPx(12f)
            )
        }
        /* ---------------- bottom sheet ---------------- */
        bottomSheet?.let { sheet ->
            val id = sheet.id
            // The bottom sheet sits on the parent's bottom edge at full width; the service picker
            // and the request sheet stack above it.
            set.connect(id, 4, 0, 4)
            set.connect(id, getOppositeDirectionFlag(), 0, getOppositeDirectionFlag())
            set.connect(id, getTextDirectionFlag(), 0, getTextDirectionFlag())
        }
        /* ---------------- request options ---------------- */
        requestSheet?.let { opts ->
            val id = opts.id
            // The request sheet sits 10dp from the right and 10dp above the service picker.
            set.connect(
                id, 2, 0, 2,
                dpToPx(10f)
            )
            servicePicker?.let { service ->
                set.connect(
                    id, 4, service.id, 3,
                    dpToPx(10f)
                )
            }
        }

        /* ---------------- service picker ---------------- */
        servicePicker?.let { car ->
            val id = car.id
            // The picker spans the width with 10dp margins and sits 10dp above the bottom sheet.
            set.connect(
                id, getTextDirectionFlag(), 0, getTextDirectionFlag(),
                dpToPx(10f)
            )
            set.connect(
                id, getOppositeDirectionFlag(), 0, getOppositeDirectionFlag(),
                dpToPx(10f)
            )
            bottomSheet?.let { sheet ->
                set.connect(
                    id, 4, sheet.id, 3,
                    dpToPx(10f)
                )
            }
        }

        /* ---------------- center pin ---------------- */
        centerPin?.let { centerPin ->
            val id = centerPin.id
            // Constrained on all four sides, the pin is centred in the layout; the bottom margin
            // from showPinType then lifts it.
            set.connect(id, getOppositeDirectionFlag(), 0, getOppositeDirectionFlag())
            set.connect(id, getTextDirectionFlag(), 0, getTextDirectionFlag())
            set.connect(id, 3, 0, 3)
            set.connect(id, 4, 0, 4)
        }
        addressBar?.let { center ->
            val id = center.id
            // The address bar sits on the bottom edge at full width. The confirm sheet stacks 10dp
            // above it, just as requestSheet stacks over the picker in the other mode.
            set.connect(id, getOppositeDirectionFlag(), 0, getOppositeDirectionFlag())
            set.connect(id, getTextDirectionFlag(), 0, getTextDirectionFlag())

            set.connect(id, 4, 0, 4)
        }
        confirmSheet?.let { confirm ->
            val id = confirm.id
            set.connect(
                id, 2, 0, 2,
                dpToPx(10f)
            )
            addressBar?.let { pin ->
                set.connect(
                    id, 4, pin.id, 3,
                    dpToPx(10f)
                )
            }
        }

        set.applyTo(this)
    }

    fun setServices(list: List<ServiceTypeModel>?) {
        bottomSheet.updateServices(list)
    }

    /**
     * A null or empty list switches to pin-picking mode. Otherwise the pin-mode bars are hidden,
     * the service sheet is shown, and pin is stored in variable for later driver icons. The list
     * reaches the bottom sheet in both cases.
     */
    fun showServices(list: List<ServiceTypeModel>?, pin: String?) {
        if (list == null || list.isEmpty())
            showCenterPin()
        else {
            hideBars()
            showServiceSheet()
            setPin(pin)
        }
        bottomSheet.setServices(list)
    }

    /**
     * Fills the picker with the chosen model and shows it; showServiceBar asks for layout again
     * after the current pass.
     */
    fun selectService(model: ServiceTypeModel?) {
        servicePicker.updateData(model)
        showServiceBar()
    }

    /**
     * Hides all three sheets and leaves the address bar, picker and pin as they are.
     */
    fun hideSheets() {
        confirmSheet.visibility = 8
        requestSheet.visibility = 8
        bottomSheet.visibility = 8
    }

    fun hideSheetMessage() {
        bottomSheet.resetServiceMap()
    }

    fun closeBottomSheet() {
        bottomSheet.resetDestination()
    }
    fun setLoading(isLoading: Boolean) {
        bottomSheet.resetCost(isLoading)
    }
    /**
     * A null point is ignored. Otherwise the camera moves to the point at zoom 16 with bearing and
     * tilt at 0. CameraPosition is the import alias for MarkerOptions.
     */
    fun animateTo(geoPoint: GeoPoint?) {
        if (geoPoint != null) {
            val cameraPosition = CameraPosition.builder()
                .target(geoPoint)
                .zoom(16f)
                .bearing(0f)
                .tilt(0f)
                .build()
            map?.applyOsmCameraPosition(cameraPosition)
        }
    }

    /**
     * Only changes which icon updateDriverMarkers picks next. Driver markers already drawn keep
     * their icons until the next update.
     */
    fun setPin(pin: String?) {
        variable = pin
    }
    /**
     * Shows the two top buttons and hides the confirm sheet; the bottom sheet and the request
     * sheet keep their visibility.
     */
    fun showRequestPanels() {
        requestPanel.visibility = 0
        originPanel.visibility = 0
        confirmSheet.visibility = 8
    }
    fun hideServiceBar() {
        servicePicker.visibility = 8
    }
    fun hideCenterPin() {
        centerPin.visibility = 8
    }
    fun showFooter() {
        bottomSheet.showWhereToGo()
    }

    /**
     * Hides the pin-mode views; the bottom sheet and the request sheet keep their visibility.
     */
    fun hideBars() {
        addressBar.visibility = 8
        confirmSheet.visibility = 8
        centerPin.visibility = 8
    }
    fun resetRequest() {
        bottomSheet.hideWhereToGo()
    }
    fun setPlace(address: String?, location: GeoPoint?) {
        bottomSheet.setDestination(address, location)
    }
    /**
     * A null or empty cost leaves the sheet's current cost unchanged.
     */
    fun setTripCost(cost: String?) {
        if (cost != null && !cost.isEmpty()) {
            bottomSheet.setTripCost(cost)
        }
    }

    fun refreshSheet() {
        bottomSheet.showCostNotCalculated()
    }

    /**
     * A null or empty origin or destination resets the sheet; otherwise both are passed on with
     * foo.
     */
    fun requestRide(origin: String?, dest: String?, foo: Int) {
        if (origin == null || origin == "" || dest == null || dest == "") {
            bottomSheet.onReset()
        } else {
            bottomSheet.applyHighlight(origin, dest, foo)
        }
    }

    fun setContinueButtonTitle() {
        bottomSheet.setRequestButtonTitle(Strings.continu)
    }

    fun setExclusiveButtonTitle() {
        bottomSheet.setRequestButtonTitle(Strings.exclusive_button)
    }

    fun setStatusText(status: String?) {
        bottomSheet.setPaymentType(status)
    }
    fun setSheetMode(fare: Boolean) {
        bottomSheet.setClearVisible(fare)
    }
    fun hideSheetInfo() {
        bottomSheet.hideOriginRow()
    }

    fun setSheetEnabled(enabled: Boolean) {
        bottomSheet.setOptionsVisible(enabled)
    }

    /**
     * Despite its name, this sets whether the request button is enabled. updateCountdown calls it
     * with true when the count reaches zero.
     */
    fun setSheetVisible(enabled: Boolean) {
        bottomSheet.setRequestEnabled(enabled)
    }

    /**
     * Shows the user marker at point once the map is ready. Then, only when both pickup and
     * dropoff markers exist, it zooms the map to fit them. A null point skips both steps.
     */
    fun fitRouteBounds(point: GeoPoint?) {
        if (point != null) {
            if (mapReady) showUserMarker(point)
            if (pickupMarker != null && dropoffMarker != null) {
                val list = ArrayList<GeoPoint>().apply {
                    pickupMarker?.getLocation()?.let { add(it) }
                    dropoffMarker?.getLocation()?.let { add(it) }
                }
                val pad = dpToPx(40f)
                // Rect is left, top, right, bottom: 40dp on the sides, 40dp plus the status bar at
                // the top, and bottomPadding below. If dpToPx(40f) is 120 and the status bar is
                // 72px, the top is 192.
                val safe = Rect(pad, pad + getStatusBarHeight(context), pad, bottomPadding)
                map?.zoomToBounds(list, 0, 0, 0, safe)
            }
        }
    }

    /**
     * Request mode shows the bottom and request sheets and hides the confirm sheet.
     * showServiceSheet does the same and also hides the address bar.
     */
    fun showRequestSheet() {
        bottomSheet.visibility = 0
        requestSheet.visibility = 0
        confirmSheet.visibility = 8
    }

    /**
     * The address bar is updated only while it is visible, and a null address becomes an empty
     * string there. showCenterPin does not refill it, so a bar shown later keeps its older text
     * until the next call.
     */
    fun setAddress(address: String?, point: GeoPoint?) {
        bottomSheet.setOrigin(address, point)
        if (addressBar.visibility == 0) {
            addressBar.setAddress(address ?: "")
        }
    }

    /**
     * Pin-picking mode shows the address bar, the confirm sheet and the pin with the address
     * image, and hides the bottom and request sheets. showServiceSheet reverses the sheets and bar
     * but leaves the pin, which hideBars or hideCenterPin hide.
     */
    fun showCenterPin() {
        addressBar.visibility = 0
        confirmSheet.visibility = 0
        bottomSheet.visibility = 8
        requestSheet.visibility = 8
        centerPin.setImageResource(DrawableIds.addressPin)
        centerPin.visibility = 0
    }

    fun showServiceSheet() {
        requestSheet.visibility = 0
        bottomSheet.visibility = 0
        addressBar.visibility = 8
        confirmSheet.visibility = 8
    }

    fun showServiceBar() {
        servicePicker.visibility = 0
        // Shown while the map is measured (a service tile bound in the request sheet), the bar is laid
        // out before it is measured, and its content is then left out of its measure: the bar would
        // fill the map. Its content asks again once that pass is over: the bar is as tall as it is.
        post { servicePicker.getChildAt(0)?.requestLayout() }
    }

    /**
     * The banner stays up until its cancel action hides it.
     */
    fun showDiscountMessage(msg: String) {
        discountBanner.setMessage(msg)
        discountBanner.visibility = 0
    }

    /**
     * Any value other than origin_type shows the destination pin. The pin is centred between top
     * and bottom, so a bottom margin equal to its height lifts it by half that height and puts its
     * lower edge on the layout's centre. A 168px pin gets a 168px margin, and its centre rises
     * 84px. Before the first layout the height is 0, so a 10px margin is used.
     */
    fun showPinType(selectType: String) {

        centerPin.setImageResource(if (selectType == "origin_type") DrawableIds.originPin else DrawableIds.destinationPin)
        centerPin.visibility = 0

        val params = centerPin.layoutParams as LayoutParams
        val bottomMargin: Int = if (centerPin.height == 0) 10 else centerPin.height
        params.setMargins(0, 0, 0, bottomMargin)
        centerPin.layoutParams = params
    }

    /**
     * Null options draw nothing. Otherwise a red, unanimated route of width 4 at 0.7 opacity is
     * built from the options string.
     */
    fun drawRoute(frag: Fragment?, options: String?) {
        if (options != null) {
            val ro = RouteOptions.Builder()
                .setPoints(options)
                .setColor(Color.RED)
                .setOutlineColor(Colors.rawBlack)
                .setWidth(4f)
                .setOpacity(0.7f)
                .setAnimated(false)
                .build()
            map?.startRouting(ro)
        }
    }

    /**
     * These callbacks are only forwarded to mapListener. They arrive only for a map created by
     * addMap, which registered this view.
     */
    override fun onCameraIdle() {
        mapListener.onCameraIdle()
    }

    override fun onCameraMove() {
        mapListener.onCameraMove()
    }

    override fun onCameraMoveCanceled() {
        mapListener.onCameraMoveCanceled()
    }

    override fun onCameraMoveStarted(reason: Int) {
        mapListener.onCameraMoveStarted(reason)
    }

    /**
     * A null point does nothing. flag is passed through unchanged, with an all-zero padding.
     */
    fun moveCamera(geoPoint: GeoPoint?, flag: Double) {
        if (geoPoint != null) {
            val padding = Rect(0, 0, 0, 0)
            map?.animateToLocation(geoPoint, flag, padding, null)
        }
    }

    /**
     * A long press on the map reports its point to mapListener as a picked location.
     */
    override fun onMapLongClick(geoPoint: GeoPoint?) {
        mapListener.onLocationPicked(geoPoint)
    }

    fun setSheetExpanded(fare: Boolean) {
        bottomSheet.setOriginClearVisible(fare)
    }

    /**
     * Runs only for a map registered in addMap. On API level 22 alone, zoom is capped at 16. The
     * style then changes from the default set in addMap to the current one, traffic and tilt are
     * turned off, and mapListener is asked to show progress.
     */
    override fun onMapReady() {
        mapReady = true
        if (Build.VERSION.SDK_INT == 22) {
            map?.setMaxZoomPreference(16f)
        }
        map?.setMapStyle(MapStyles.currentStyle())
        map?.setTrafficEnabled(false)
        map?.setTiltEnabled(false)
        mapListener.showProgress()
    }

    fun dismissPickupMarker() {
        pickupMarker?.removeMarker()
        pickupMarker = null
    }

    fun dismissDropoffMarker() {
        dropoffMarker?.removeMarker()
        dropoffMarker = null
    }

    /**
     * Replaces every drawn driver marker. All old markers are removed first, then one marker is
     * added for each position that has both lat and lng, with the icon picked from variable and
     * the bearing applied when present. The inner try skips only the driver whose marker fails.
     * The outer try ends the whole update if removal or iteration fails, and keeps whatever
     * markers were added by then.
     */
    fun updateDriverMarkers(drivers: List<Position>?) {
        onlineDrivers = drivers
        try {
            for (marker in driverMarkers) {
                marker.removeMarker()
            }
            driverMarkers.clear()
            if (drivers != null) {
                for (i in drivers.indices) {
                    val p = drivers[i]
                    // A position missing either coordinate gets no marker.
                    val lat = p.lat ?: continue
                    val lng = p.lng ?: continue

                    try {
                        // taxi and any other value give the car icon; only motorcycle differs.
                        val resId = when (variable) {
                            "taxi" -> DrawableIds.carMarker
                            "motorcycle" -> DrawableIds.motorcycleMarker
                            else -> DrawableIds.carMarker
                        }

                        val icon = AppCompatResources.getDrawable(context, resId)

                        val marker = icon?.let {
                            map?.addSimpleMarker(GeoPoint(lat.toDouble(), lng.toDouble()), it)
                        }

                        marker?.setDraggable(false)
                        p.bearing?.let { marker?.setBearing(it.toFloat()) }

                        marker?.let { driverMarkers.add(it) }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setSheetLoading(flag: Boolean) {
        bottomSheet.setOptionsShown(flag)
    }

    /**
     * Treats a device location like any location update, so fitRouteBounds draws the user marker
     * and fits the route.
     */
    fun centerOnLocation(location: Location) {
        fitRouteBounds(
            GeoPoint(location.getLatitude(), location.getLongitude())
        )
    }

    fun onLocationUpdated(point: GeoPoint?) {
        fitRouteBounds(point)
    }

    /**
     * Does nothing before the map is ready or for a null point. When no marker exists, the safe
     * call gives null and a new marker is made. Otherwise setLocation moves the existing marker,
     * and a new one is made only if that call returns null. A given bitmap is framed by
     * createPinDrawable, otherwise the stock pickup pin is used; when only moving the marker, the
     * bitmap is not read.
     */
    fun showPickupMarker(point: GeoPoint?, bitmap: Bitmap?) {
        if (mapReady && point != null) {
            if (pickupMarker?.setLocation(point) == null) {
                var drawable: Drawable? = if (bitmap == null) null else createPinDrawable(bitmap)
                if (drawable == null) {
                    drawable =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            DrawableIds.pickupPin,
                            null
                        )
                }
                if (drawable != null) {
                    pickupMarker = map?.addSimpleMarker(point, drawable)
                }
                pickupMarker?.let { marker ->
                    marker.setAnchor(0.5f, 1.0f)
                }
            }
        }
    }

    /**
     * Same steps as showPickupMarker, using the dropoff marker and the stock dropoff pin.
     */
    fun showDropoffMarker(point: GeoPoint?, bitmap: Bitmap?) {
        if (point != null && mapReady) {
            if (dropoffMarker?.setLocation(point) == null) {
                var drawable: Drawable? = if (bitmap == null) null else createPinDrawable(bitmap)
                if (drawable == null) {
                    drawable =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            DrawableIds.dropoffPin,
                            null
                        )
                }
                if (drawable != null) {
                    dropoffMarker = map?.addSimpleMarker(point, drawable)
                }
                dropoffMarker?.let { marker ->
                    marker.setAnchor(0.5f, 1.0f)
                }
            }
        }
    }

    /**
     * Unlike the pin markers, this does not check mapReady itself; fitRouteBounds checks it before
     * calling. The dot is anchored at (0.5, 0.5) rather than the pins' (0.5, 1.0).
     */
    fun showUserMarker(point: GeoPoint?) {
        if (point != null) {
            if (userMarker?.setLocation(point) == null) {
                var drawable: Drawable? =
                    ResourcesCompat.getDrawable(
                        context.resources,
                        DrawableIds.userLocationDot,
                        null
                    )
                if (drawable != null) {
                    userMarker = map?.addSimpleMarker(point, drawable)
                }
                userMarker?.let { marker ->
                    marker.setAnchor(0.5f, 0.5f)
                }
            }
        }
    }

    fun setLocation(location: Location?) {
        if (location != null) {
            val point = GeoPoint(location.getLatitude(), location.getLongitude())
        }
    }

    fun clearRoute() {
        map?.clearOverlays()
    }

    /** Takes this screen's markers and routes off the map, which the next screen may share. */
    fun release() {
        map?.clearMap()
    }

    fun clearUserMarker() {
        userMarker?.removeMarker()
        userMarker = null
    }

    fun clearPickupMarker() {
        pickupMarker?.removeMarker()
        pickupMarker = null
    }

    fun clearDropoffMarker() {
        dropoffMarker?.removeMarker()
        dropoffMarker = null
    }

    /**
     * The first tick saves the current button title. A nonzero count shows please_wait with the
     * number. Zero restores the saved title, re-enables the request button and forgets the title,
     * so the next countdown saves it afresh. For 3, 2, 1, 0 the button shows the wait text three
     * times and then its old title.
     */
    fun updateCountdown(seconds: Long) {
        if (savedButtonTitle == null) {
            savedButtonTitle = bottomSheet.getTitleRequestButton()
        }
        if (seconds.toInt() == 0) {
            bottomSheet.setRequestTitle(savedButtonTitle.toString())
            setSheetVisible(true)
            savedButtonTitle = null
        } else {
            bottomSheet.setRequestTitle(String.format(Strings.please_wait, seconds.toString()))
        }
    }



    /**
     * Renders the pinFrame drawable into a 40x70dp bitmap and hands it, with icon, to
     * createDriverIcon, which returns a bitmap of the same size.
     */
    fun createPinDrawable(icon: Bitmap): Drawable {
        var pin: Bitmap =
            resources.getDrawable(DrawableIds.pinFrame).toBitmap(
                dpToPx(40f),
                dpToPx(70f)
            )
        return BitmapDrawable(
            resources,
            createDriverIcon(
                pin,
                icon
            )
        )
    }

    /**
     * roi is the frame bitmap and background is the icon placed in it. The icon is scaled to 36dp
     * square and drawn at the top left over the frame, which is shifted 6 pixels, not dp, up and
     * to the left. ADD mode sums the colour channels, so where icon and frame overlap the pixels
     * brighten instead of the icon covering the frame. The final drawColor also uses ADD, over the
     * whole bitmap.
     */
    fun createDriverIcon(roi: Bitmap, background: Bitmap): Bitmap {
        val driver = Bitmap.createScaledBitmap(background, dpToPx(36f), dpToPx(36f), true)

        val odm = Bitmap.createBitmap(
            dpToPx(40f),
            dpToPx(70f),
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(odm)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
        canvas.drawBitmap(roi, -6f, -6f, null)
        canvas.drawBitmap(driver, 0f, 0f, paint)
        canvas.drawColor(Color.parseColor("#00000000"), PorterDuff.Mode.ADD)
        paint.setXfermode(null)
        return odm
    }

    /**
     * Each nested class turns one widget callback into a mapListener call, reading HomeMapView's
     * private members through the companion.
     */
    class OriginPanel(context: Context, private val homeView: HomeMapView) :
        PressableImageButton(context) {
        override fun onTap() {
            getMapListener(homeView)?.showMyLocation()
        }
    }

    class RequestPanel(context: Context, private val homeView: HomeMapView) :
        AnimatedButton(context) {
        override fun onClick() {
            getMapListener(homeView)?.updateLocation()
        }
    }
    class ServicePicker(context: Context, private val homeView: HomeMapView) :
        ServiceTypeView(context) {
        override fun onServiceClicked(item: ServiceTypeModel?) {
            getMapListener(homeView)?.onServiceTypeSelected(item)
        }
    }
    class DiscountBanner(context: Context, private val homeView: HomeMapView) :
        ActionMessageView(context) {

        override fun onActionClicked(actionText: String) {
            when (actionText) {
                "Cancel_Discount" -> {
                    // Cancelling the discount both asks for the current location and hides the
                    // banner; any other action text does nothing.
                    getMapListener(homeView)?.showCurrentLocation()
                    getDiscountBanner(homeView)?.visibility = 8
                }
            }
        }
    }

    /**
     * The nested classes hold only the outer view, so these private accessors let them read its
     * private mapListener and discountBanner.
     */
    companion object {
        private  fun getMapListener(homeView: HomeMapView): MapScreen? {
            return homeView.mapListener
        }
        private  fun getDiscountBanner(homeView: HomeMapView): ActionMessageView? {
            return homeView.discountBanner
        }
    }
}
