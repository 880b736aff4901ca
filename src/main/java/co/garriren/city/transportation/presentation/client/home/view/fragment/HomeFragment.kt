/*
 * Runs the client's ride-request map screen: it picks an origin and destination, asks
 * HomeViewModel for service types, prices, discounts and payment methods, and sends the new trip
 * request. Origin and destination live in the view model and are reached through getOriginPoint,
 * setOriginPoint and their destination twins. addressMode, the address models and the camera flags
 * are kept here and decide which marker or address a callback changes. Input arrives three ways:
 * HomeMapView calls the MapScreen and ServiceTypeView overrides, EventBus delivers camera,
 * permission and selection events on the main thread, and the LiveData observers from
 * observeViewModel push results back. onViewCreated must inject, register, build the view models
 * and observe before any request goes out, and a main-thread loop posts the device location until
 * a trip opens, a cancel event arrives or the fragment detaches.
 */
package co.garriren.city.transportation.presentation.client.home.view.fragment

import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import co.garriren.city.transportation.core.manager.LocationManager
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.client.home.model.DataGetPaymentMethodsModel
import co.garriren.city.transportation.presentation.client.home.model.DiscountCodeModel
import co.garriren.city.transportation.presentation.client.home.model.OptionModel
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.city.transportation.presentation.client.navigation.view.fragment.NavigationFragment
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel
import co.garriren.city.transportation.presentation.client.requirement.view.fragment.RequirementFragment
import co.garriren.city.transportation.presentation.client.selectedaddress.view.fragment.SelectAddressFragment
import co.garriren.city.transportation.presentation.client.wait.view.WaitFragment
import co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService
import co.garriren.core.kumap.geometry.GeoPoint
import javax.inject.Provider
import app.dialogs.DialogManager
import discount.DiscountModel
import app.favourite.model.FavouriteModel
import app.model.DataGetAddressModel as AddressInfo
import app.model.Defaults
import app.model.ErrorModel
import app.model.GetAddressModel
import app.model.LocationTracker
import app.model.AddressPositionModel
import app.model.SearchAddressModel
import app.model.SearchModel
import app.map.distanceBetween
import client.home.viewmodel2.HomeViewModel
import app.trip.listener.ServiceTypeView
import app.locale.LanguageManager
import app.analytics.ErrorLogger
import app.wrapper.CameraIdleEvent
import app.wrapper.CameraMoveCanceledEvent
import app.wrapper.CameraMoveEvent
import app.wrapper.IntHolder as CameraMoveStartedEvent
import events.TripCanceledEvent as CancelSendEvent
import app.wrapper.GeoPointHolder as MapLongClickEvent
import app.wrapper.MapReadyEvent
import app.wrapper.LocationInfoHolder as SelectedLocationEvent
import app.home.injection2.HomeMapView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import result.ResultModel
import app.map4.MapScreen
import app.provider3.TripRole
import app.provider3.MapStyles
import app.utils.isFineAndCoarseGranted
import app.utils.notifyCityReset
import app.utils.requestBasicLocationPermissions
import app.utils.isPointInPolygon
import app.utils.isServiceRunning
import app.transport.viewmodel.LocationViewModel
import app.factory.presenter.Result as WaitResult
import java.util.Collections
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class HomeFragment : BaseFragment(), MapScreen, ServiceTypeView {

    /**
     * Set by onMarkerClicked and passed to the Search_Address dialog; when null the current device
     * fix is passed instead.
     */
    private var selectedPoint: GeoPoint? = null
    /**
     * Mirrors onHiddenChanged; while true, onLocationChanged drops every fix.
     */
    private var isHiddenState = false
    /**
     * Only the first fix that passes the follow checks in onLocationChanged animates the camera;
     * later ones just recentre it.
     */
    private var firstLocation = true
    /**
     * Holds the one pending debounced search, so that each new call to searchAddress can cancel
     * the previous one.
     */
    private var searchTimer: Timer? = null
    /**
     * Two-minute countdown started by startCameraIdleTimer; when it finishes it clears
     * cameraLocked.
     */
    private var cameraTimer: CountDownTimer? = null
    /**
     * handler and refreshRunnable belong to the periodic location loop. Every stop path removes
     * the callback and nulls both fields, which ends the self-rescheduling chain.
     */
    private var handler: Handler? = null
    private var refreshRunnable: Runnable? = null
    /**
     * Read from the "SERVICE_ID" argument in onCreateView (0 when absent); it is passed to
     * setServiceId and used as the first argument of getPrice.
     */
    private var serviceId = 0
    /**
     * Selects which end a callback updates: onLocationPicked treats 0 as origin and 1 or 2 as
     * destination, while moveToPoint and showFavoriteIcon treat 1 as origin and 2 as destination.
     * handleOriginOrDestination sets it to 1 and clearRoute sets it to 0.
     */
    private var addressMode = 0

    // Set while the user has interrupted a camera animation, so location updates do not move the map
    private var cameraLocked = false
    /**
     * Reused for every search result: it is cleared first and then handed to the Search_Address
     * dialog.
     */
    private val searchResults = ArrayList<SearchModel>()
    /**
     * Updated only while no origin is set; it is the base for the 5-metre re-geocode check in
     * updateLastLocation.
     */
    private var lastLocation: Location? = null
    /**
     * The geocoded address kept while no origin was chosen; clearRoute shows it again at the
     * device fix.
     */
    private var currentAddress: String? = null
    /**
     * Text and point of the chosen origin, used for the search, price and favourite dialogs; it is
     * replaced or edited in place by the address callbacks.
     */
    private var originAddress: SearchModel? = null
    private var destinationAddress: SearchModel? = null
    /**
     * The last two-way flag seen by showEstimate; it is compared against each new flag to decide
     * whether to re-price.
     */
    private var twoWay = false
    /**
     * The last list from getServiceTypesLiveData; updateRoutes searches it for the selected
     * service's route steps.
     */
    private var serviceTypes: List<ServiceTypeModel> = ArrayList()
    /**
     * lateinit and filled by the inject call in onViewCreated, so initViewModels must run after
     * injection or the access throws.
     */
    lateinit var factory: Provider<ViewModelProvider.Factory>
    private var viewModel: HomeViewModel? = null
    /**
     * Created in onCreateView and nulled in onDestroy; every call goes through ?. so calls after
     * destruction do nothing.
     */
    private var mapView: HomeMapView? = null
    /**
     * Scoped to the activity by initViewModels, so it is shared with other fragments of the same
     * activity; it stays null when no activity is attached.
     */
    private var gpsManager: LocationViewModel? = null

    /**
     * Opens the address search for the tapped marker. The dialog takes a positional list: this
     * fragment, origin, two empty result lists (the same instance twice), the mode, the point
     * (falling back to the device fix) and the destination.
     */
    override fun onMarkerClicked(type: Int, geoPoint: GeoPoint?) {

        addressMode = type
        selectedPoint = geoPoint

        val args = ArrayList<Any?>()
        val emptyData = ArrayList<SearchModel>()

        args.add(this)
        args.add(originAddress ?: null)
        args.add(emptyData)
        args.add(emptyData)
        args.add(addressMode)
        args.add(selectedPoint ?: getCurrentLocationPoint())
        args.add(destinationAddress ?: null)

        // The cast is unchecked, so null entries in args still reach the dialog.
        DialogManager.getInstance().showDialog(
            "Search_Address",
            args as List<Any>,
            null
        )
    }

    /**
     * Resets the sheet to a fresh request: the routes are cleared and the destination is set to
     * null, but the origin stays. handleBackPress also calls this when a destination exists.
     */
    override fun onMapReady() {
        mapView?.closeBottomSheet();
        clearMapRoutes();
        mapView?.showRequestPanels();
        mapView?.setLoading(false);
        setDestinationPoint(null);
        mapView?.onLocationUpdated(getCurrentLocationPoint());
        mapView?.setExclusiveButtonTitle();

        // With no origin, the footer returns and the pickup marker and routes go away, which
        // leaves the screen in its starting state.
        if (getOriginPoint() == null) {
            mapView?.showFooter();
            mapView?.dismissPickupMarker();
            clearMapRoutes();
            mapView?.setSheetExpanded(false);
        }

        mapView?.hideServiceBar();
        // Recomputes the submit button state for the current service type after the panels change.
        updateOptions();
    }

    /**
     * Shows the chosen payment method id in the status text, stores the account in the view model
     * and closes the payment dialog.
     */
    override fun showAccountNumber(accountNumber: String, paymentMethodId: String?) {
        mapView?.setStatusText(paymentMethodId);
        viewModel?.setPaymentAccount(accountNumber, paymentMethodId);
        DialogManager.getInstance().dismissDialog("Change_Payment");
    }

    /**
     * Re-validates a discount code against the current trip. The fee is the selected fare only
     * when a destination exists; for example, with no destination, 0.0 is sent whatever the fare.
     * The location map uses the same "origin[lat]"/"origin[lng]" keys as the price request.
     */
    override fun showDiscount(discountCode: String) {
        val fee = if (getDestinationPoint() != null) viewModel?.getSelectedFare() ?: 0.0 else 0.0

        val location = HashMap<String, Double>()
        val origin = getOriginPoint()
        if (origin != null) {
            location["origin[lat]"] = origin.latitude
            location["origin[lng]"] = origin.longitude
        } else {
            // With neither an origin nor a location fix, the origin is left out.
            val current = getCurrentLocationPoint()
            if (current != null) {
                location["origin[lat]"] = current.latitude
                location["origin[lng]"] = current.longitude
            }
        }

        val vm = viewModel
        vm?.sendDiscountCode(
            vm.getServiceTypeId(),
            discountCode,
            fee,
            location
        );
    }

    override fun onZoomChanged(zoom: Int) {
        addressMode = zoom;
    }

    /**
     * Applies a chosen address to the end named by the view model's request type. resetMapState
     * runs last because it redraws the markers from the points that handleOriginOrDestination has
     * just written.
     */
    private fun applySearchResult(
        address: String,
        geoPoint: GeoPoint?
    ) {
        setSearchEnabled(true);
        val type = viewModel?.getRequestType();
        handleOriginOrDestination(address, geoPoint, type);

        mapView?.resetRequest();
        mapView?.hideSheetMessage();
        mapView?.showRequestSheet();
        mapView?.hideBars();
        resetMapState();
    }

    /**
     * Reached from the sticky SelectedLocationEvent; a missing or empty address text leaves the
     * screen unchanged.
     */
    override fun moveCamera(point: GeoPoint?, address: AddressInfo?) {
        if (address == null) return;
        val addressText = address.address;
        if (addressText == null || addressText.isEmpty()) return;
        applySearchResult(addressText, point);
    }

    /**
     * Handles a freshly loaded service list. With a destination it shows the service sheet and
     * re-checks any applied discount; without one the service bar is hidden.
     */
    private fun onServiceListLoaded(serviceTypes: List<ServiceTypeModel>) {
        mapView?.setSheetVisible(true);
        mapView?.hideBars();
        mapView?.showRequestSheet();

        if (getDestinationPoint() != null) {
            mapView?.showServiceSheet();
            mapView?.setServices(viewModel?.getOptionsList());
            checkDiscountAgain()
        } else {
            mapView?.hideServiceBar();
        }

        // Each call creates a new main-looper Handler, and the 400 ms delayed marker refresh is
        // not cancelled; if the view is gone by then, mapView is null and the call does nothing.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            mapView?.onLocationUpdated(getCurrentLocationPoint())
        }, 400L);

        // Stored before updateRoutes, which reads this field to find route steps.
        this.serviceTypes = serviceTypes;
        val offerHolder = viewModel?.getDiscountOffer()?.offer
        if (offerHolder != null) {
            val title = offerHolder.text
            // The offer text has each "@" replaced by the offer value; for example, "Save @%" with
            // value 20 gives "Save 20%".
            val offerLabel = title?.replace("@", offerHolder.value.toString()).toString()
            mapView?.showDiscountMessage(offerLabel);
        }

        clearMapRoutes();
        updateRoutes();
    }

    /**
     * Opened from the profileLiveData observer once updateLocation has asked for the profile.
     */
    private fun openMenu() {
        val args = Bundle();
        args.putString("environment", "client_menu");
        args.putInt("role_id", TripRole.getRoleId());

        val menu = MenuFragment();
        menu.setArguments(args);
        addFragment(menu);
    }

    /**
     * Opens address selection at the map centre. The request type is "origin_type" while no origin
     * exists and "destination_type" afterwards, so the same gesture first picks the pickup and
     * then the drop-off.
     */
    private fun openSelectAddressForOrigin() {
        mapView?.hideBars();
        clearSearchTrace();

        val point = getMapCenter()
        val requestType = if (getOriginPoint() == null) {
            "origin_type"
        } else {
            "destination_type"
        }
        viewModel?.setRequestType(requestType);

        val selectAddress = SelectAddressFragment()
        selectAddress.configure(
            point,
            requestType,
            viewModel?.getRegionBounds(),
            getCurrentZoom(),
            viewModel?.getFavouriteList()
        );
        addFragment(selectAddress);
    }

    /**
     * Runs on the UI thread after the debounce. It needs at least two characters and a device fix;
     * otherwise no search is sent and the dialog keeps its old results.
     */
    private fun searchAddressRunnable(text: String?) {
        if (text != null && text.length > 1) {
            val point = getCurrentLocationPoint()
            if (point != null) {
                viewModel?.searchAddress(
                    searchObserver,
                    text,
                    point.latitude,
                    point.longitude,
                    LanguageManager.getLanguageKey(),
                    80,
                    0
                )
            }
        }
    }

    /**
     * Enables the sheet when two-way is on and a destination exists, and otherwise only when some
     * option is selected. For example, two-way on with no destination and one option selected
     * gives true through the options; two-way off with no options gives false.
     */
    private fun updateSubmitEnabled(
        twoWayEnabled: Boolean?,
        options: List<OptionModel>?
    ) {
        val destination = getDestinationPoint();
        val hasDestination = destination != null;

        var optionSelected = false;
        options?.let {
            optionSelected = it.any { option -> option.isSelected == true }
        }

        val enabled = if (twoWayEnabled == true && hasDestination) true else optionSelected;
        mapView?.setSheetEnabled(enabled);
    }

    /**
     * The EventBus subscribers in this class run on the main thread and forward to the matching
     * MapScreen overrides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveEvent(event: CameraMoveEvent) {
        onCameraMove();
    }

    private fun clearCameraMoving() {
        cameraLocked = false
    }

    /**
     * With GPS on and both ends set, only the location marker is refreshed; with either end
     * missing, the camera moves to the fix at zoom 16. With GPS off, the Inactive_Gps dialog opens
     * with this fragment as its listener.
     */
    override fun showLoading() {
        val context = context ?: return

        if (context.isFineAndCoarseGranted()) {
            requestBasicLocationPermissions()
            return
        }

        val isEnabled = this.gpsManager?.isGpsEnabled
        if (isEnabled == true) {
            val origin = getOriginPoint();
            if (origin != null && getDestinationPoint() != null) {
                mapView?.onLocationUpdated(getCurrentLocationPoint())
            } else {
                mapView?.moveCamera(getCurrentLocationPoint(), 16.0)
            }
            return
        }

        DialogManager.getInstance().showDialog("Inactive_Gps", null, this)
    }

    /**
     * Detaches observers from several LiveData sources. It runs from onDestroyView before super,
     * while viewLifecycleOwner is still available.
     */
    fun removeObservers() {
        viewLifecycleOwner
        viewModel?.getRequirementsLiveData()?.removeObservers(this@HomeFragment.viewLifecycleOwner)
        viewModel?.getServiceTypeListLiveData()?.removeObservers(this@HomeFragment.viewLifecycleOwner)
        viewModel?.getServiceTypesLiveData()?.removeObservers(this@HomeFragment.viewLifecycleOwner)
        viewModel?.getDriverPositions()?.removeObservers(this@HomeFragment.viewLifecycleOwner)
        viewModel?.getDiscountCodeLiveData()?.removeObservers(this@HomeFragment.viewLifecycleOwner)
        viewModel?.getFavouritesLiveData()?.removeObservers(this@HomeFragment.viewLifecycleOwner)
        viewModel?.paymentMethodsLiveData?.removeObservers(this@HomeFragment.viewLifecycleOwner)
        viewModel?.profileLiveData?.removeObservers(this@HomeFragment.viewLifecycleOwner)
        this.gpsManager?.address?.removeObservers(this@HomeFragment.viewLifecycleOwner)
        this.gpsManager?.pushMessage?.removeObservers(this@HomeFragment.viewLifecycleOwner)
    }

    /**
     * Refreshes the open Change_Payment dialog; without a selected service type it does nothing.
     */
    private fun openPaymentMethods(model: DataGetPaymentMethodsModel?) {
        val serviceType = viewModel?.getServiceType() ?: return;

        val args = ArrayList<Any>();
        args.add(getDestinationPoint() != null);

        val serviceTypeOf = viewModel?.getPaymentMethodName() ?: ""
        args.add(serviceTypeOf);

        // Dialog arguments are positional. A null id is skipped, which shifts every later entry
        // down by one; a tip not set yet is 0.
        serviceType.id?.let {
            args.add(it.toInt());
        }

        args.add("home");

        args.add(serviceType.tipAmount?.toDouble() ?: 0.0);

        // The payment methods model is appended last, and only when present; the first call from
        // hideMarkers2 passes null.
        if (model != null) args.add(model);

        DialogManager.getInstance().updateDialogData(
            "Change_Payment",
            args,
            this
        );
    }

    /**
     * Any status other than 1, null included, leaves this screen for navigation. Before replacing
     * the fragment it posts the in-trip zoom range, removes the user marker and stops the location
     * loop through clearSavedTrip.
     */
    private fun openTripNavigation(task: TaskTripModel) {
        val status = task.status
        if (status == null || status != 1) {
            EventBus.getDefault().post(
                CityEventHandler.PageRangeEvent(MapStyles.MIN_CLIENT_IN_TRIP_RANGE, MapStyles.MAX_CLIENT_IN_TRIP_RANGE, "", "", true)
            )

            mapView?.clearUserMarker();
            clearSavedTrip();

            val args = Bundle();
            args.putParcelable("TASK", task);

            val navigation = NavigationFragment()
            navigation.arguments = args;

            replaceFragment(navigation);
        }
    }

    /**
     * Without a task, it applies the attempt count as the countdown and lets handleBack decide
     * whether the sheet is visible. With a task, it opens trip navigation.
     */
    private fun handleWaitResult(result: WaitResult) {
        val task = result.task

        if (task == null) {
            val count = result.request?.attempt?.count
            if (count != null) {
                viewModel?.setCountdownSeconds(count.toInt());
            }
            val vm = viewModel
            if (vm != null) {
                mapView?.setSheetVisible(vm.handleBack())
            }
            return;
        }

        openTripNavigation(task);
    }

    /**
     * Returns the camera point saved in the view model by saveCameraPoint or onCameraMoveStarted,
     * not the device fix.
     */
    private fun getPickupPoint(): GeoPoint? {
        return viewModel?.getCurrentLocation()
    }

    /**
     * Before an origin exists, the pickup address follows the device: a re-geocode runs on the
     * first fix or when the device moves more than 5 m. For example, a 3 m move does nothing,
     * while a 6 m move resolves a new address.
     */
    fun updateLastLocation(location: Location) {
        val hasOrigin: Boolean = getOriginPoint() != null;
        if (!hasOrigin) {
            val last = lastLocation
            val dist = last?.distanceTo(location) ?: 0.0f
            val outside = dist > 5.0f;
            if (outside || lastLocation == null) {
                resolveOriginAddress(GeoPoint(location.latitude, location.longitude))
            }
            lastLocation = location;
        }
    }

    // Waits a second after the last call before searching, so typing does not fire a request per key
    fun searchAddress(text: String?) {
        // Cancelling the old timer drops the pending search, so only the text from the last call
        // within one second is searched.
        searchTimer?.cancel()

        val timer = Timer()
        searchTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    // TimerTask runs off the main thread, so the search is posted to the UI
                    // thread; with no activity attached, nothing runs.
                    activity?.runOnUiThread {
                        searchAddressRunnable(text)
                    }
                } catch (e: Exception) {
                    ErrorLogger.logStackTrace(e)
                }
            }
        }, 1000L)
    }

    /**
     * Restores the request panels, redraws both markers from the stored points and turns two-way
     * off in the view model.
     */
    private fun resetMapState() {
        mapView?.resetRequest();
        mapView?.hideBars();

        moveMarkerToOrigin();

        mapView?.showDropoffMarker(getDestinationPoint(), null);
        mapView?.hideSheetMessage();

        viewModel?.setTwoWay(false);
        mapView?.onLocationUpdated(getCurrentLocationPoint());
    }

    /**
     * Writes the view model's two-way flag.
     */
    fun setSearchEnabled(flag: Boolean) {
        viewModel?.setTwoWay(flag);
    }

    /**
     * Stores the camera point that getPickupPoint reads back.
     */
    fun saveCameraPoint(point: GeoPoint?) {
        viewModel?.setCurrentLocation(point);
    }

    override fun showMapError() {
        resetMapState();
    }

    /**
     * Stores the reservation details and re-prices only when the two-way flag changed and a
     * destination exists. this.twoWay is updated only in that branch, so a change made before a
     * destination was set is seen again later. For example, false to true with a destination calls
     * getPrice; false to true without one leaves the field false.
     */
    override fun showEstimate(
        twoWay: Boolean,
        reservedTime: Long?,
        address: String?,
        options: List<OptionModel>?
    ) {
        viewModel?.setReservation(twoWay, reservedTime, address, options)

        if (twoWay != this.twoWay && getDestinationPoint() != null) {
            requestRouteEstimate();
            this.twoWay = twoWay;
        }

        updateSubmitEnabled(twoWay, options);
    }

    /**
     * Clears the drawn route and asks for a price with the origin, or the device fix when no
     * origin is set. The request goes out only when the selected service type has a region id;
     * otherwise the route is cleared and no price is asked for.
     */
    private fun requestRouteEstimate() {
        mapView?.clearRoute()

        val origin = getOriginPoint() ?: getCurrentLocationPoint()

        val originCoords = ArrayList<Double>()
        origin?.let {
            originCoords.add(it.latitude)
        }
        origin?.let {
            originCoords.add(it.longitude)
        }

        val destinationCoords = ArrayList<Double>()
        getDestinationPoint()?.let {
            destinationCoords.add(it.latitude)
        }
        getDestinationPoint()?.let {
            destinationCoords.add(it.longitude)
        }

        val destinations = ArrayList<List<Double>>()
        destinations.add(destinationCoords)

        val originMap = HashMap<String, Double>()

        origin
            ?.let { originMap["origin[lat]"] = it.latitude }

        origin
            ?.let { originMap["origin[lng]"] = it.longitude }

        val destinationMap = HashMap<String, Double>()
        getDestinationPoint()?.let {
            destinationMap["destination[0][lat]"] = it.latitude
        }
        getDestinationPoint()?.let {
            destinationMap["destination[0][lng]"] = it.longitude
        }

        // serviceId here is the fragment's argument value, not the selected service type's id.
        val regionId = viewModel?.getServiceType()?.region?.id

        if (regionId != null) {
            viewModel?.getPrice(
                serviceId,
                regionId,
                null,
                originMap,
                destinationMap
            )
        }
    }

    /**
     * Applies a validated discount. Dismissing and then clearing Discount_Code closes the dialog
     * and drops its state. The discount id is stored, and when the discount is null, setServices
     * receives null.
     */
    override fun showDialog(message: String, discount: DiscountModel?) {
        DialogManager.getInstance().dismissDialog("Discount_Code")
        DialogManager.getInstance().clearDialog("Discount_Code")

        val discountId = discount?.id
        if (discountId != null) {
            viewModel?.setServiceDiscountId(discountId.toInt())
        }

        val services = if (discount != null) viewModel?.getOptionsList() else null
        if (getDestinationPoint() != null) {
            mapView?.setServices(services)
        }

        val offer = discount?.offer
        if (offer != null) {
            val text = offer.text
            val offerLabel = text?.replace("@", offer.value.toString()).toString()
            mapView?.showDiscountMessage(offerLabel)
        }
    }

    /**
     * Removes the discount: the services are reset, the discount id goes back to 0 and a toast
     * confirms it.
     */
    override fun showCurrentLocation() {
        val services = viewModel?.resetDiscounts()
        if (getDestinationPoint() != null) {
            mapView?.setServices(services)
        }
        viewModel?.setServiceDiscountId(0);
        Toast.makeText(
            requireContext(),
            Strings.canceled_discount,
            Toast.LENGTH_LONG
        ).show();
    }

    /**
     * Builds and sends the trip request. The origin defaults to the device fix. A destination is
     * required when the view model's destination name equals Defaults.required, and without a
     * service id nothing is sent.
     */
    override fun showServiceDetails(service: ServiceTypeModel?, price: String) {
        if (service == null) return;

        viewModel?.clearSavedTrip();

        if (getOriginPoint() == null) {
            val current = getCurrentLocationPoint()
            setOriginPoint(current)
        }

        // Kotlin's equals on a nullable receiver returns false for null, so a missing view model
        // or name counts as not required.
        val required = viewModel?.getDestinationName().equals(Defaults.required);

        val needsDestination = required && getDestinationPoint() == null;
        if (needsDestination) {
            Toast.makeText(
                context, Strings.message_destination_not_empty,
                Toast.LENGTH_LONG
            ).show();
            return;
        }

        val vm = viewModel
        // The request is held back until requirement results exist. The first tap shows the
        // AFTER_DESTINATION pages and returns without sending, the button ready for the next tap.
        if (vm != null && vm.hasRequirements() && vm.getResults() == null) {
            mapView?.setSheetVisible(true)
            showRequirements("AFTER_DESTINATION");
            return;
        }

        val destinationArray = ArrayList<List<Double>>();
        val destinationPair = ArrayList<Double>();
        getDestinationPoint()?.let {
            destinationPair.add(it.latitude);
        }
        getDestinationPoint()?.let {
            destinationPair.add(it.longitude);
        }
        destinationArray.add(destinationPair);

        val originMap = HashMap<String, Double>()
        getOriginPoint()?.let {
            originMap["origin[lat]"] = it.latitude
            originMap["origin[lng]"] = it.longitude
        }

        val destinationMap = HashMap<String, Double>()
        getDestinationPoint()?.let {
            destinationMap["destination[0][lat]"] = it.latitude
            destinationMap["destination[0][lng]"] = it.longitude
        }

        val annotations = HashMap<String, String>()
        // Each requirement result becomes a "requirements[<fieldId>]" entry, which is the answer
        // set stored by showServiceTypes.
        viewModel?.getResults()?.forEach { result ->
            annotations[String.format("requirements[%s]", result.fieldId)] = result.fieldValue.toString()
        }

        val discountCodeId = service.discountCodeId ?: 0

        var requestPrice: Double? = if (service.tipAmount != 0.0) {
            if (service.changePrice != 0.0) service.changePrice else service.amount
        } else {
            0.0
        }
        if (requestPrice == null) {
            requestPrice = 0.0
        }

        val tip = if (service.tipAmount != 0.0) service.tipAmount.toString() else "0.0"

        val twoWay = service.isTwoWay
        val reservedTime = service.reservedTime ?: 0L

        val options = HashMap<String, String>()
        // Only selected options are sent, each as "options[<id>]" = "1".
        service.options?.forEach {
            if (it.isSelected == true) {
                options[String.format("options[%s]", it.id)] = "1"
            }
        }

        val paymentMethod = service.paymentMethod
        val id = service.id
        if (id != null) {
            // A reserved time of 0 or less is sent as null, and two-way is sent as 1 only when the
            // flag is true and a destination map was built.
            viewModel?.sendNewRequest(
                id.toInt(),
                originMap,
                destinationMap,
                requestPrice.toString(),
                discountCodeId,
                if (reservedTime > 0L) reservedTime else null,
                if (twoWay == true && destinationMap.isNotEmpty()) 1 else 0,
                null,
                null,
                null,
                annotations,
                options,
                paymentMethod,
                tip
            );
        }
    }

    /**
     * Opens the Change_Price dialog with origin text, destination text and service. Any missing
     * entry is skipped, which moves the later entries forward.
     */
    override fun onServiceTypeSelected(service: ServiceTypeModel?) {
        val data = ArrayList<Any>();

        originAddress?.address?.let {
            data.add(it);
        }

        val destinationText = destinationAddress?.address
        destinationText?.let {
            data.add(it);
        }

        service?.let {
            data.add(it);
        }

        DialogManager.getInstance().showDialog(
            "Change_Price",
            data,
            this
        );
    }

    /**
     * The centre pin shows the end that is still missing: origin first, then destination.
     */
    private fun updateMarkerType() {
        mapView?.showPinType(if (getOriginPoint() == null) "origin_type" else "destination_type");
    }

    /**
     * Returns Float.MAX_VALUE when either argument is null, so in onLocationChanged a missing
     * origin always passes the 100 m check.
     */
    fun distanceFromPoint(current: Location?, target: GeoPoint?): Float {
        if (current == null || target == null) return Float.MAX_VALUE;
        val location = Location("gps")
        location.latitude  = target.latitude
        location.longitude = target.longitude
        val dist = current.distanceTo(location)
        return dist;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveCanceledEvent(event: CameraMoveCanceledEvent) {
        onCameraMoveCanceled();
    }

    private fun clearSearchTrace() {
        mapView?.hideSheetMessage();
    }

    /**
     * Long-press handler: it opens address selection at the pressed point. Mode 0 targets the
     * origin, modes 1 and 2 the destination, and any other mode sends an empty request type.
     */
    override fun onLocationPicked(point: GeoPoint?) {
        val requestType: String
        when (addressMode) {
            0 -> {
                mapView?.dismissPickupMarker()
                requestType = "origin_type"
            }

            1, 2 -> {
                mapView?.dismissDropoffMarker()
                requestType = "destination_type"
            }

            else -> requestType = ""
        }

        viewModel?.setRequestType(requestType)

        val select2 = SelectAddressFragment()
        select2.configure(point, requestType, viewModel?.getRegionBounds(), getCurrentZoom(), viewModel?.getFavouriteList())
        addFragment(select2)

        clearSearchTrace()
    }

    /**
     * Map-point handler: it targets the destination by default. Mode 1 targets the origin; mode 2
     * targets the destination and first defaults the origin to the device fix. Any other mode
     * targets the origin only while none is set; for example, mode 0 with an origin already set
     * targets the destination.
     */
    override fun moveToPoint(point: GeoPoint?) {
        resetMapState()

        var requestType = "destination_type"
        when (addressMode) {
            1 -> {
                mapView?.dismissPickupMarker()
                requestType = "origin_type"
            }

            2 -> {
                mapView?.dismissDropoffMarker()
                if (getOriginPoint() == null) {
                    setOriginPoint(getCurrentLocationPoint())
                    mapView?.showPickupMarker(getCurrentLocationPoint(), null)
                }
            }

            else -> if (getOriginPoint() == null) {
                requestType = "origin_type"
            }
        }

        viewModel?.setRequestType(requestType)

        val selectAddress = SelectAddressFragment()
        selectAddress.configure(point, requestType, viewModel?.getRegionBounds(), getCurrentZoom(), viewModel?.getFavouriteList())
        addFragment(selectAddress)

        clearSearchTrace2()
        clearSearchTrace()
    }

    /**
     * Falls back to zoom 15 when the map view is missing.
     */
    private fun getCurrentZoom(): Float {
        val view = mapView
        val zoomFloat = view?.currentZoom
        return zoomFloat ?: 15.0f
    }

    /**
     * Runs on MapReadyEvent and animates to the device fix.
     */
    override fun showProgress() {
        mapView?.animateTo(getCurrentLocationPoint())
    }

    /**
     * Requests payment methods for the current trip. The price is changePrice when it is above
     * zero and amount otherwise; for example, a changePrice of 0 sends amount. The dialog opens at
     * once with no model, and the paymentMethodsLiveData observer refreshes it when the data
     * arrives.
     */
    override fun hideMarkers2() {
        val originMap = HashMap<String, Double>()
        val origin = getOriginPoint()
        if (origin != null) {
            originMap["origin[lat]"] = origin.latitude
            originMap["origin[lng]"] = origin.longitude
        } else {
            val currentLocation = getCurrentLocationPoint()
            if (currentLocation != null) {
                originMap["origin[lat]"] = currentLocation.latitude
                originMap["origin[lng]"] = currentLocation.longitude
            }
        }

        val destinationMap = HashMap<String, Double>()
        val destination = getDestinationPoint()
        if (destination != null) {
            destinationMap["destination[0][lat]"] = destination.latitude
            destinationMap["destination[0][lng]"] = destination.longitude
        }

        var isTwoWay = 0
        val twoWayValue = viewModel?.getServiceType()?.isTwoWay
        if (twoWayValue != null) {
            isTwoWay = if (twoWayValue) 1 else 0
        }

        var chosenPrice: Double? = null
        val changePrice = viewModel?.getServiceType()?.changePrice
        if (changePrice != null) {
            val value = changePrice.toDouble()
            chosenPrice = if (value > 0.0) value else viewModel?.getServiceType()?.amount
        }
        if (chosenPrice == null) {
            chosenPrice = viewModel?.getServiceType()?.amount
        }

        viewModel?.getPaymentMethods(originMap, destinationMap, isTwoWay, chosenPrice)

        openPaymentMethods(null)
    }

    /**
     * Storing the requirement answers makes getResults non-null, so the next showServiceDetails
     * tap passes the requirement gate and sends the request.
     */
    override fun showServiceTypes(result: List<ResultModel>) {
        viewModel?.setResults(result)
        mapView?.setContinueButtonTitle()
    }

    override fun dismiss3() {
        notifyCityReset()
    }

    /**
     * When the result carries an attempt count and both the view model and the map view exist,
     * only the sheet is updated. In every other case a WaitFragment is added with the request and
     * the current fix.
     */
    fun openWaitScreen(result: WaitResult) {
        var handled: Unit? = null
        val attemptCount = result.request?.attempt?.count

        if (attemptCount != null) {
            viewModel?.setCountdownSeconds(attemptCount.toInt());

            val vm = viewModel
            val view = mapView
            handled = if (vm != null && view != null) {
                view.setSheetVisible(vm.handleBack())
                Unit
            } else {
                null
            }
        }

        if (handled == null) {
            val wait = WaitFragment()
            wait.setNavigationListener(this)

            wait.setRequestAndLocation(result.request?.request, getCurrentLocationPoint())
            addFragment(wait)
        }
    }

    /**
     * Passes typed text to the one-second debounced search.
     */
    override fun showAddress(text: String?) {
        searchAddress(text)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraIdleEvent(event: CameraIdleEvent) {
        onCameraIdle();
    }

    /**
     * Locks the camera against location following for 120 seconds. onTick is empty; only onFinish
     * matters. Starting a new timer cancels the previous one, so the lock lasts two minutes after
     * the latest cancelled move.
     */
    private fun startCameraIdleTimer() {
        cameraLocked = true
        val timer = object : CountDownTimer(120000L, 1000L) {
            override fun onFinish() {
                clearCameraMoving()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
        cameraTimer?.cancel()
        cameraTimer = timer
        timer.cancel()
        cameraTimer?.start()
    }

    /**
     * After the permission check, GPS must be enabled, otherwise the Inactive_Gps dialog opens.
     * The LocationManager service is started only when it is not already running. This runs at
     * view creation and again after results for request code 13.
     */
    private fun requestLocationPermission() {
        val context = context ?: return

        if (context.isFineAndCoarseGranted()) {
            requestBasicLocationPermissions()
            return
        }

        val gpsEnabled = this.gpsManager?.isGpsEnabled == true
        if (!gpsEnabled) {
            DialogManager.getInstance().showDialog("Inactive_Gps", null, this)
            return
        }

        if (!isServiceRunning(requireContext(), LocationManager::class.java)) {
            LocationManager.start(context)
        }
    }

    /**
     * Distance in metres from an address position to the tracker's latest location. It returns 0
     * when any coordinate or the location is missing, so such addresses sort first in
     * searchObserver.
     */
    fun distanceToUser(position: AddressPositionModel?): Float {
        if (position != null) {
            val lat = position.lat
            if (lat != null) {
                val latitude = lat.toDouble()
                val lng = position.lng
                if (lng != null) {
                    val current = Location("gps")
                    current.latitude = latitude
                    current.longitude = lng.toDouble()

                    val target = LocationTracker.getInstance().locationLiveData.value
                    if (target != null) {
                        return current.distanceTo(target)
                    }
                }
            }
        }
        return 0.0f
    }

    /**
     * Draws the pickup marker only once a destination exists, at the origin or at the device fix
     * when no origin is set.
     */
    private fun moveMarkerToOrigin() {
        val hasDestination = getDestinationPoint() != null;
        if (!hasDestination) return;

        val origin = if (getOriginPoint() == null) null else getOriginPoint()
        val point: GeoPoint?
        if (origin != null) {
            point = origin
        } else {
            point = getCurrentLocationPoint()
        }

        mapView?.showPickupMarker(point, null);
    }

    /**
     * Switches the service type, then updates the submit state, the payment title and the drawn
     * routes, in that order.
     */
    override fun onServiceTypeChanged(serviceTypeModel: ServiceTypeModel) {
        viewModel?.setServiceType(serviceTypeModel)
        updateOptions()

        mapView?.setStatusText(viewModel?.getServiceType()?.paymentMethodTitle)

        updateRoutes()
    }

    /**
     * Redraws the markers and the selected service. One-way trips show their cost and offer;
     * two-way trips refresh the sheet and clear the route. The submit state is recomputed at the
     * end.
     */
    fun refreshRouteState() {
        val origin = getOriginPoint()
        if (origin != null) {
            mapView?.showPickupMarker(origin, null)
        }

        val destination = getDestinationPoint()
        if (destination != null) {
            val model = viewModel

            if (model != null) {
                mapView?.selectService(model.getServiceType())

                if (!model.isTwoWay()) {
                    mapView?.setTripCost(model.getSelectedPrice().toString())

                    mapView?.requestRide(
                        model.getOfferText(),
                        model.getOfferValue(),
                        model.getOfferColor()
                    )
                } else {
                    mapView?.refreshSheet()
                    mapView?.clearRoute()
                }
            }

            mapView?.showDropoffMarker(destination, null)
        }

        updateSubmitButton()
    }

    /**
     * Handles a discount check. An error flag together with showMessage shows the server message
     * and clears the stored code. Any other non-null error flag applies response.data's discount
     * and closes the dialog. A null response or flag shows the generic error message in the
     * dialog.
     */
    private fun onDiscountCodeResult(response: DiscountCodeModel?) {
        var handled = false

        if (response != null) {
            val hasError = response.error
            if (hasError != null) {
                if (hasError and (response.showMessage == true)) {
                    val message = ArrayList<String>()
                    message.add(response.message.toString())

                    DialogManager.getInstance().updateDiscountCode(
                        "Discount_Code",
                        message
                    )

                    val viewModel = viewModel
                    if (viewModel != null) {
                        viewModel.setDiscountCode(null)
                        handled = true
                    }
                } else {
                    showDialog("", response.data?.discount)
                    DialogManager.getInstance().dismissDialog("Discount_Code")
                    handled = true
                }
            }
        }

        if (!handled) {
            val message = ArrayList<String>()
            message.add(Strings.error_message)

            DialogManager.getInstance().updateDiscountCode(
                "Discount_Code",
                message
            )
        }
    }

    /**
     * Order matters: injection fills factory before initViewModels, and observers are attached
     * before the first service-type and favourites requests, so their results are not missed.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        TransportationProvider.appComponent.inject(this)
        context?.let { ServantSendLocationService.stopService(it) }
        // EventBus throws when the same subscriber registers twice, and onHiddenChanged may
        // already have registered this fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initViewModels()
        observeViewModel()
        context?.let { gpsManager?.initLocation(it) }
        requestLocationPermission()
        // Each new view starts without an origin, so updateLastLocation geocodes the device
        // position again.
        setOriginPoint(null)
        viewModel?.setServiceId(serviceId)
        val point = getCurrentLocationPoint()
        // Service types are fetched here only when a fix exists; otherwise onCameraIdle fetches
        // them at the map centre while the list is empty.
        if (point != null) {
            viewModel?.getServiceTypes(point)
        }
        startRefreshLoop()
        viewModel?.setDiscountCode(null)
        viewModel?.getFavourites()
    }

    /**
     * Derives the submit state from the selected service type's two-way flag and options.
     */
    private fun updateOptions() {
        val twoWay = viewModel?.getServiceType()?.isTwoWay
        val options = viewModel?.getServiceType()?.options
        updateSubmitEnabled(twoWay, options)
    }

    /**
     * Steps back one stage. With a destination, the request resets through onMapReady; with only
     * an origin, the origin is cleared. It returns true only when neither end is set.
     */
    fun handleBackPress(): Boolean {
        val hasDestination = getDestinationPoint() != null

        if (!hasDestination) {
            val hasOrigin = getOriginPoint() != null

            if (hasOrigin) {
                clearRoute()
                return false
            }

            return true
        }

        onMapReady()

        return false
    }

    /**
     * Drops any pending run and creates a fresh main-looper handler, then posts the first update
     * at once; requestPeriodicUpdate re-posts itself after that.
     */
    private fun startRefreshLoop() {
        val runnable = refreshRunnable

        if (runnable != null) {
            handler?.removeCallbacks(runnable)
        }

        handler = null
        refreshRunnable = null
        handler = Handler(Looper.getMainLooper())

        val updateRunnable = Runnable { requestPeriodicUpdate() }

        refreshRunnable = updateRunnable
        handler?.post(updateRunnable)
    }

    /**
     * Opens More_Options with the service type and whether a destination exists; the currency is
     * appended only when present.
     */
    override fun refreshMap() {
        val model = viewModel?.getServiceType()

        if (model != null) {
            val data = ArrayList<Any>()
            data.add(model)
            data.add(getDestinationPoint() != null)

            val currency = model.currency
            if (currency != null) {
                data.add(currency)
            }

            DialogManager.getInstance().showDialog(
                "More_Options",
                data,
                this
            )
        }
    }

    // Sends the current location and re-schedules itself every 10 seconds
    private fun requestPeriodicUpdate() {
        viewModel?.let {
            val point = getCurrentLocationPoint()
            if (point != null) {
                it.sendLocation(point.latitude, point.longitude, getDefaultZoom(), it.getRetryCount(), TripRole.getRoleId())
            }
        }
        // The chain continues only while refreshRunnable and handler are non-null, so nulling them
        // stops it even while a run is in progress.
        refreshRunnable?.let { handler?.postDelayed(it, 10000L) }
    }

    /**
     * The user marker is removed before mapView is nulled, and the bus is unregistered only when
     * registered, since hiding may already have done it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView?.clearUserMarker()
        mapView = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Observers are removed before super while viewLifecycleOwner is still valid.
     */
    override fun onDestroyView() {
        removeObservers()
        super.onDestroyView()
    }

    /**
     * Releases the map and stops the location loop before the fragment leaves its activity.
     */
    override fun onDetach() {
        mapView?.release()
        refreshRunnable?.let { handler?.removeCallbacks(it) }
        handler = null
        refreshRunnable = null
        super.onDetach()
    }

    /**
     * While hidden, no bus events are handled and the user marker is removed. On showing again,
     * the markers are restored from the stored points before the fragment registers again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHiddenState = hidden
        if (hidden) {
            mapView?.clearUserMarker()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } else {
            restoreMarkers()
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    /**
     * The getter builds a new Observer on each read. Addresses are sorted in place by distance to
     * the user, and entries missing a position, latitude or longitude are skipped. A null result
     * still pushes the emptied list, which clears the dialog's results.
     */
    val searchObserver: Observer<SearchAddressModel?>
        get() = Observer { result ->
            searchResults.clear()

            val addresses = result?.data?.addresses
            if (addresses != null) {
                Collections.sort(addresses) { first, second ->
                    distanceToUser(first?.position).compareTo(distanceToUser(second?.position))
                }

                for (address in addresses) {
                    val position = address.position ?: continue
                    val lat = position.lat ?: continue
                    val latitude = lat.toDouble()
                    val lng = position.lng ?: continue
                    val longitude = lng.toDouble()

                    searchResults.add(SearchModel(address.address, GeoPoint(latitude, longitude)))
                }
            }

            DialogManager.getInstance().updateDialogData("Search_Address", searchResults, null)
        }

    /**
     * The camera follows the device only when no camera lock is active, the fix is more than 100 m
     * from the origin (always true with no origin) and isMapLocked is false. The location marker
     * is updated for every fix that is not dropped.
     */
    private fun onLocationChanged(location: Location) {
        if (isHiddenState) {
            return
        }
        updateLastLocation(location)
        if (!cameraLocked && distanceFromPoint(location, getOriginPoint()) > 100.0f && !isMapLocked()) {
            if (firstLocation) {
                firstLocation = false
                mapView?.animateTo(GeoPoint(location.latitude, location.longitude))
            } else {
                mapView?.centerOnLocation(location)
            }
        }
        mapView?.setLocation(location)
    }

    /**
     * Error code "10" also posts CitySelectedEvent before the toast.
     */
    private fun onErrorToast(error: ErrorModel?) {
        if (error?.errorCode == "10") {
            EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
        }
        Toast.makeText(context, error?.message, Toast.LENGTH_LONG).show()
    }

    /**
     * Applies a chosen favourite: mode 1 makes it the origin, and mode 2 makes it the destination
     * after defaulting the origin to the device fix. In every mode, the search dialog is dismissed
     * and the sheet message is hidden.
     */
    override fun showFavoriteIcon(favourite: FavouriteModel?, bitmap: Bitmap?) {
        if (addressMode == 1) {
            mapView?.setSheetExpanded(true)

            var loc: GeoPoint? = null
            if (favourite != null) {
                val lat = favourite.lat
                val lng = favourite.lng
                if (lat != null && lng != null) {
                    loc = GeoPoint(lat.toDouble(), lng.toDouble())
                    setOriginPoint(loc)
                }
            }

            // The address model is replaced even when the favourite has no coordinates, in which
            // case its point is null.
            originAddress = SearchModel(favourite?.address, loc)

            mapView?.setAddress(favourite?.address, loc)
            mapView?.showPickupMarker(getOriginPoint(), bitmap)

            if (getDestinationPoint() != null) {
                requestRouteEstimate()
                clearMapRoutes()
                mapView?.setLoading(false)
            }
        } else if (addressMode == 2) {
            if (getOriginPoint() == null) {
                setOriginPoint(getCurrentLocationPoint())
                resolveOriginAddress(getOriginPoint())
            }

            mapView?.showPickupMarker(getOriginPoint(), null)
            mapView?.setSheetExpanded(true)
            mapView?.setSheetMode(true)

            var loc: GeoPoint? = null
            if (favourite != null) {
                val lat = favourite.lat
                val lng = favourite.lng
                if (lat != null && lng != null) {
                    loc = GeoPoint(lat.toDouble(), lng.toDouble())
                    setDestinationPoint(loc)
                }
            }

            destinationAddress = SearchModel(favourite?.title, loc)

            mapView?.setPlace(favourite?.title, loc)
            mapView?.showDropoffMarker(getDestinationPoint(), bitmap)

            requestRouteEstimate()

            mapView?.clearRoute()
            mapView?.setLoading(false)
        }

        clearSearchTrace2()
        clearSearchTrace()
    }

    /**
     * hasActiveOptions is true when options are null or non-empty. Without keys, the result equals
     * hasActiveOptions. With keys, it is true when options are active, or else when either action
     * string of the first key differs from the text "null".
     */
    private fun updateSubmitButton() {
        var isEnabled = false
        val service = viewModel?.getServiceType()
        if (service != null) {
            val options = service.options
            val hasActiveOptions = !(options != null && options.isEmpty())
            val firstKey = service.keys?.get(0)
            if (firstKey != null) {
                if (!hasActiveOptions) {
                    if (firstKey.actions?.twoWay != "null" || firstKey.actions?.reserve != "null") {
                        isEnabled = true
                    }
                } else {
                    isEnabled = true
                }
            } else {
                isEnabled = hasActiveOptions
            }
        }

        mapView?.setSheetLoading(isEnabled)
    }

    /**
     * Requests the profile; the profileLiveData observer then opens the menu.
     */
    override fun updateLocation() {
        viewModel?.getProfile()
    }

    private fun clearSearchTrace2() {
        DialogManager.getInstance().dismissDialog("Search_Address")
    }

    /**
     * Each "page" item adds its own RequirementFragment, and each "dialog" item opens the
     * Requirement dialog with no data, once per item.
     */
    private fun processRequirements(value: List<RequirementModel>) {
        if (value.isEmpty()) return;

        for (item in value) {
            if (item.type == "page") {
                addFragment(RequirementFragment(item, this))
            }
            if (item.type == "dialog") {
                DialogManager.getInstance()
                    .showDialog("Requirement", null, null);
            }
        }
    }

    /**
     * HomeViewModel is scoped to this fragment through the injected factory, while
     * LocationViewModel is scoped to the activity.
     */
    fun initViewModels() {
        viewModel = ViewModelProvider(this, factory.get()).get(HomeViewModel::class.java)

        val act = activity
        gpsManager =
            if (act != null) {
                ViewModelProvider(act).get(LocationViewModel::class.java)
            } else {
                null
            }
    }

    /**
     * Writes a chosen address to the origin or the destination, by request type, and redraws the
     * matching marker. Whenever a destination exists afterwards, a new price estimate is
     * requested. Any other request type only dismisses the search dialog.
     */
    private fun handleOriginOrDestination(
        address: String?,
        geoPoint: GeoPoint?,
        requestType: String?
    ) {
        if (requestType == "origin_type") {
            if (geoPoint != null) {
                // The existing origin model is edited in place, and only when a point came with
                // the address; a null originAddress stays null.
                originAddress?.geoPoint = geoPoint
                originAddress?.address = address
            }

            addressMode = 1

            getOriginPoint()
            setOriginPoint(geoPoint)

            mapView?.setAddress(address, getOriginPoint())
            mapView?.showPickupMarker(getOriginPoint(), null)
            mapView?.setSheetExpanded(true)

            if (getDestinationPoint() != null) {
                requestRouteEstimate()
                mapView?.setSheetVisible(false)
            }

            // After an origin is set, any requirement pages marked AFTER_ORIGIN open.
            showRequirements("AFTER_ORIGIN")
        } else if (requestType == "destination_type") {
            // A destination needs an origin, so the device fix becomes the origin when none is
            // set.
            if (getOriginPoint() == null) {
                setOriginPoint(getCurrentLocationPoint())
            }

            mapView?.showPickupMarker(getOriginPoint(), null)

            val origin = getOriginPoint()
            if (origin != null) {
                // The origin is reverse-geocoded, and onDestinationAddressResolved writes the
                // result as the origin's label.
                viewModel?.getAddress(
                    Observer<GetAddressModel?> { result -> onDestinationAddressResolved(result) },
                    origin.latitude,
                    origin.longitude,
                    LanguageManager.getLanguageKey()
                )
            }

            mapView?.setSheetExpanded(true)

            setDestinationPoint(geoPoint)
            mapView?.setPlace(address, geoPoint)
            mapView?.showDropoffMarker(getDestinationPoint(), null)
            requestRouteEstimate()

            mapView?.setSheetVisible(false)
            mapView?.setSheetMode(true)
            mapView?.onLocationUpdated(getCurrentLocationPoint())

            // When the service type has requirements, the service bar is shown once a destination
            // is set.
            if (viewModel?.hasRequirements() == true) {
                mapView?.showServiceBar()
            }

            destinationAddress = SearchModel(address, geoPoint)
        }

        clearSearchTrace2()
    }

    private fun onDestinationAddressResolved(response: GetAddressModel?) {
        mapView?.setAddress(response?.data?.address, getOriginPoint())
    }

    /**
     * A non-null response sets the label and fills the placeholder originAddress; otherwise the
     * unknown-address text is shown at the device fix. currentAddress is kept only while no origin
     * has been chosen.
     */
    private fun onOriginAddressResolved(point: GeoPoint, response: GetAddressModel?) {
        if (response != null && !response.equals("")) {
            mapView?.setAddress(response.data?.address, point)
            originAddress?.address = response.data?.address
        } else {
            mapView?.setAddress(Strings.unknown_address, getCurrentLocationPoint())
        }
        if (getOriginPoint() == null) {
            currentAddress = response?.data?.address
        }
    }

    private fun onPriceResult(response: WaitResult) {
        // A refused order skips the wait screen: one carrying the passenger's running trip opens
        // it (as WaitFragment.onTaskResult does). A placed order waits for a driver.
        if (response.error) {
            handleWaitResult(response)
            return;
        }

        // The sheet is made visible again before the wait screen or the countdown is handled.
        mapView?.setSheetVisible(true)
        openWaitScreen(response)
    }

    /**
     * Opens the requirement pages whose showIn matches the stage, ignoring case under Locale.ROOT;
     * a null showIn never matches and only "page" types open.
     */
    private fun showRequirements(type: String) {
        val types = viewModel?.getServiceType()?.requirements ?: return;
        for (req in types) {
            val showIn = req.showIn?.uppercase(Locale.ROOT)
            if (showIn.equals(type.uppercase(Locale.ROOT))) {
                val reqType = req.type?.uppercase(Locale.ROOT)
                if (reqType.equals("page".uppercase(Locale.ROOT))) {
                    addFragment(RequirementFragment(req, this));
                }
            }
        }
    }

    /**
     * Draws every route step of the service in serviceTypes whose id matches the selected type,
     * and only once a destination exists.
     */
    private fun updateRoutes() {
        if (getDestinationPoint() != null) {
            val serviceId = viewModel?.getServiceType()?.id
            if (serviceId != null) {
                val idFilter = serviceId.toInt()
                for (service in serviceTypes) {
                    val id = service.id
                    if (id == null || id != idFilter) continue
                    val steps = service.steps ?: continue
                    for (step in steps) {
                        mapView?.drawRoute(this, step.route)
                    }
                }
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so deliveries stop when the view is destroyed
     * and resume with a new view.
     */
    fun observeViewModel() {
        viewModel?.getServiceTypeListLiveData()?.observe(viewLifecycleOwner) { list ->
            mapView?.showServices(list, viewModel?.getPaymentTitle())
            showRequirements("BEFORE_ORIGIN")
            updateSubmitButton()
        }
        viewModel?.getDriverPositions()?.observe(viewLifecycleOwner) { list ->
            mapView?.updateDriverMarkers(list)
        }
        viewModel?.getServiceTypesLiveData()?.observe(viewLifecycleOwner) { list ->
            onServiceListLoaded(list)
        }
        LocationTracker.getInstance().locationLiveData.observe(viewLifecycleOwner) { location ->
            onLocationChanged(location)
        }
        viewModel?.getRequirementsLiveData()?.observe(viewLifecycleOwner) { list ->
            processRequirements(list)
        }
        viewModel?.getDiscountCodeLiveData()?.observe(viewLifecycleOwner) { model ->
            onDiscountCodeResult(model)
        }
        viewModel?.profileLiveData?.observe(viewLifecycleOwner) {
            openMenu()
        }
        viewModel?.paymentMethodsLiveData?.observe(viewLifecycleOwner) { model ->
            Handler(Looper.getMainLooper()).postDelayed({ openPaymentMethods(model.data) }, 80L)
        }
        viewModel?.getRequestCleared()?.observe(viewLifecycleOwner) { loading ->
            mapView?.setSheetVisible(loading)
        }
        viewModel?.getReservedTime()?.observe(viewLifecycleOwner) { time ->
            mapView?.updateCountdown(time)
        }
        viewModel?.error?.observe(viewLifecycleOwner) { error ->
            onErrorToast(error)
        }
        viewModel?.getPriceLiveData()?.observe(viewLifecycleOwner) { result ->
            onPriceResult(result)
        }
        viewModel?.getTaskTrip()?.observe(viewLifecycleOwner) { model ->
            if (model != null) {
                openTripNavigation(model)
            }
        }
    }

    /**
     * When enabled, the activity's location settings are checked; the Inactive_Gps dialog is
     * dismissed in both cases.
     */
    override fun setLoading(enabled: Boolean) {
        if (enabled) {
            val context = context
            if (context != null) {
                gpsManager?.checkLocationSettings(context)
            }
        }
        DialogManager.getInstance().dismissDialog("Inactive_Gps")
    }

    /**
     * Returns the tracker's distance value, which requestPeriodicUpdate sends in the zoom
     * position.
     */
    private fun getDefaultZoom(): Float {
        return LocationTracker.getInstance().distance
    }

    private fun getDestinationPoint(): GeoPoint? {
        return viewModel?.getDestination()
    }

    /**
     * Replaces the service type with the price-changed model, then closes the dialog.
     */
    override fun onChangePriceConfirmed(model: ServiceTypeModel?) {
        mapView?.setServices(viewModel?.replaceServiceType(model))
        DialogManager.getInstance().dismissDialog("Change_Price")
    }

    /**
     * The tracker's latest point; it may be null before the first fix, and the callers fall back
     * or skip in that case.
     */
    private fun getCurrentLocationPoint(): GeoPoint? {
        return LocationTracker.getInstance().geoPoint
    }

    private fun getMapCenter(): GeoPoint? {
        return mapView?.mapCenter
    }

    private fun getOriginPoint(): GeoPoint? {
        return viewModel?.getOrigin()
    }

    /**
     * Reverse-geocodes a point only while no origin is set. The placeholder SearchModel gets its
     * address text from onOriginAddressResolved later.
     */
    fun resolveOriginAddress(point: GeoPoint?) {
        if (point != null && getOriginPoint() == null) {
            viewModel?.getAddress(
                Observer<GetAddressModel?> { result -> onOriginAddressResolved(point, result) },
                point.latitude,
                point.longitude,
                LanguageManager.getLanguageKey()
            )
            originAddress = SearchModel("", point)
        }
    }

    private fun getCameraMoveReason(): Int? {
        return viewModel?.getCameraMoveReason()
    }

    /**
     * Removes both markers, then redraws each stored end, and redraws the routes when both ends
     * exist.
     */
    fun restoreMarkers() {
        mapView?.dismissDropoffMarker()
        mapView?.dismissPickupMarker()
        val origin = getOriginPoint()
        if (origin != null) {
            mapView?.showPickupMarker(origin, null)
        }
        val destination = getDestinationPoint()
        if (destination != null) {
            mapView?.showDropoffMarker(destination, null)
        }
        if (getOriginPoint() != null && getDestinationPoint() != null) {
            updateRoutes()
        }
    }

    override fun dismiss() {
    }

    /**
     * Stops the periodic location loop in the same way as onDetach and onCancelSend.
     */
    fun clearSavedTrip() {
        refreshRunnable?.let { handler?.removeCallbacks(it) }
        handler = null
        refreshRunnable = null
    }

    /**
     * Opens Discount_Code with "two_step" first, followed by the current code when one is stored.
     */
    override fun hideLoading2() {
        val list = ArrayList<String>()
        list.add("two_step")
        val code = viewModel?.getDiscountCode()
        if (code != null) {
            list.add(code)
        }
        DialogManager.getInstance().showDialog("Discount_Code", list, this)
    }

    private fun clearMapRoutes() {
        mapView?.clearRoute()
    }

    /**
     * Reports the view model's discount-applicable flag; onLocationChanged, onCameraMove and
     * onCameraMoveStarted treat it as a lock on camera-driven changes.
     */
    private fun isMapLocked(): Boolean {
        return viewModel?.isDiscountApplicable() ?: false
    }

    /**
     * A result code of -1 is Activity.RESULT_OK; with request code 13, the location checks run
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResult(event: CityEventHandler.ActivityResultEvent) {
        if (event.requestCode == 13 && event.resultCode == -1) {
            requestLocationPermission()
        }
    }

    /**
     * While the service list is empty, it fetches the services at the map centre and stops. A
     * centre outside the region bounds hides the sheets. Otherwise the centre is saved, and after
     * a reason-1 move with an end still missing, address selection opens; the saved point is then
     * cleared so an idle without a new reason-1 start does not reopen it.
     */
    override fun onCameraIdle() {
        val routes = viewModel?.getServiceTypeListLiveData()?.value
        if (routes == null || routes.isEmpty()) {
            val point = getMapCenter()
            if (point != null) {
                viewModel?.getServiceTypes(point)
            }
            return
        }

        val point = getMapCenter()
        if (point != null) {
            val bounds = viewModel?.getRegionBounds()
            if (bounds != null) {
                if (!isPointInPolygon(point, bounds)) {
                    mapView?.hideSheets()
                    return
                }
                mapView?.showRequestSheet()
                mapView?.hideBars()
            }
        }

        saveCameraPoint(getMapCenter())
        if ((getOriginPoint() == null || getDestinationPoint() == null) && getPickupPoint() != null) {
            val reason = getCameraMoveReason()
            if (reason != null && reason == 1) {
                openSelectAddressForOrigin()
                viewModel?.setCurrentLocation(null)
            }
        }
    }

    /**
     * After a reason-1 move with an end missing, the centre pin appears once the centre is more
     * than 100 m from the device fix. For example, a centre 150 m away switches to the pin, while
     * with no fix the point is the centre itself, so the distance is 0 and nothing changes.
     */
    override fun onCameraMove() {
        if ((getOriginPoint() == null || getDestinationPoint() == null) && !isMapLocked()) {
            val vm = viewModel
            if (vm != null && vm.getCameraMoveReason() == 1) {
                var moved = false
                val point = getCurrentLocationPoint() ?: getMapCenter()
                if (point != null) {
                    val center = getMapCenter()
                    if (center != null) {
                        moved = point.distanceBetween(center) > 100.0
                    }
                }
                if ((getOriginPoint() == null || getDestinationPoint() == null) && !isMapLocked() && moved) {
                    if (getOriginPoint() == null) {
                        mapView?.dismissPickupMarker()
                    }
                    if (getDestinationPoint() == null) {
                        if (viewModel?.getDestination() != null) {
                            clearMapRoutes()
                        }
                    }
                    updateMarkerType()
                    mapView?.showCenterPin()
                    mapView?.hideServiceBar()
                }
            }
        }
    }

    /**
     * A cancelled camera move starts the two-minute follow lock.
     */
    override fun onCameraMoveCanceled() {
        startCameraIdleTimer()
    }

    /**
     * The reason is stored first because onCameraMove and onCameraIdle read it back; a new move
     * also clears any follow lock.
     */
    override fun onCameraMoveStarted(reason: Int) {
        viewModel?.setCameraMoveReason(reason)
        clearCameraMoving()
        if ((getOriginPoint() == null || getDestinationPoint() == null) && !isMapLocked() && reason == 1) {
            viewModel?.setCurrentLocation(getMapCenter())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveStartedEvent(event: CameraMoveStartedEvent) {
        onCameraMoveStarted(event.value)
    }

    /**
     * Stops the location loop when a send is cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelSend(event: CancelSendEvent) {
        refreshRunnable?.let { handler?.removeCallbacks(it) }
        handler = null
        refreshRunnable = null
    }

    /**
     * Without a container no map view is built, so null is returned and mapView keeps its old
     * value.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let { serviceId = it.getInt("SERVICE_ID") }
        var view: HomeMapView? = null
        if (container != null && container.context != null) {
            view = HomeMapView(container.context, null, this)
            mapView = view
        }
        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapLongClickEvent(event: MapLongClickEvent) {
        onLocationPicked(event.point)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapReadyEvent(event: MapReadyEvent) {
        showProgress()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPermissionsResult(event: CityEventHandler.PermissionsResultEvent) {
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED; only request code 13 is
        // handled.
        if (event.requestCode == 13 && event.grantResults.isNotEmpty() && event.grantResults[0] == 0) {
            requestLocationPermission()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSelectedLocation(event: SelectedLocationEvent) {
        // The sticky event is removed before use, so registering again in onHiddenChanged does not
        // replay the same selection.
        EventBus.getDefault().removeStickyEvent(SelectedLocationEvent::class.java)
        moveCamera(event.point, event.info)
    }

    /**
     * Clears the origin and returns the pickup marker to the device fix. With a destination still
     * set, it re-prices from the fix and geocodes it; otherwise the sheet closes and the footer
     * returns.
     */
    override fun clearRoute() {
        addressMode = 0
        mapView?.showPickupMarker(getCurrentLocationPoint(), null)
        clearMapRoutes()
        setOriginPoint(null)
        mapView?.setSheetExpanded(false)
        if (getDestinationPoint() != null) {
            requestRouteEstimate()
            resolveOriginAddress(getCurrentLocationPoint())
        } else {
            mapView?.closeBottomSheet()
            clearMapRoutes()
            mapView?.showFooter()
        }
        val address = currentAddress
        if (address != null) {
            mapView?.setAddress(address, getCurrentLocationPoint())
        }
    }

    /**
     * Selects a service type, redraws the route state and re-checks any applied discount for it.
     */
    override fun showService(model: ServiceTypeModel?) {
        if (model != null) {
            viewModel?.selectServiceType(model)
            mapView?.hideBars()
            refreshRouteState()
            checkDiscountAgain()
        }
    }

    // An applied code is checked again, as when typed, for the picked type and its present quote.
    private fun checkDiscountAgain() {
        // Runs only with a destination and when the view model reports that the stored code has
        // not been checked yet.
        if (getDestinationPoint() != null && viewModel?.isDiscountChecked() == false) {
            viewModel?.getDiscountCode()?.let { showDiscount(it) }
        }
    }

    fun setDestinationPoint(point: GeoPoint?) {
        viewModel?.setDestination(point)
    }

    fun setOriginPoint(point: GeoPoint?) {
        viewModel?.setOrigin(point)
    }

    companion object {
    }
}
