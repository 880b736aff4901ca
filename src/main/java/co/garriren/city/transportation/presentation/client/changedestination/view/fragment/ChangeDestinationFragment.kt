/*
 * Lets a client pick a new destination for a running trip by moving a map under a pin and then
 * confirm the new price. Camera-idle callbacks, arriving through the MapListener or EventBus,
 * reverse-geocode the map center into the bottom sheet. Selecting a place stores the address,
 * origin and destination coordinates, then asks the view model for a price. The price result opens
 * a "New_Destination" dialog, refreshMap sends the change request from the stored fields, and the
 * view model's message closes the screen. onActivityCreated must inject and create the view models
 * before any observer or callback can work.
 */
package co.garriren.city.transportation.presentation.client.changedestination.view.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import changedestination.viewmodel.ChangeDestinationViewModel
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.DestinationModel
import co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.android.material.bottomsheet.BottomSheetBehavior
import viewbinding.ChangeDestinationLayoutBinding
import javax.inject.Provider
import app.dialogs.DialogManager
import app.wrapper.CameraIdleEvent
import app.wrapper.CameraMoveEvent
import app.wrapper.IntHolder
import app.map.distanceBetween
import javax.inject.Inject
import app.trip.listener.ServiceTypeView
import app.locale.LanguageManager
import app.model.DataGetAddressModel
import app.model.GetAddressModel
import app.model.LocationTracker
import app.map3.MapListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.transport.viewmodel.LocationViewModel
import app.provider3.TripRole
import app.utils.isPointInPolygon
import app.utils.notifyCityReset

/**
 * Recreated by the framework, the screen has neither the trip nor its destination, so it closes
 * itself.
 */
class ChangeDestinationFragment(
    var tripId: Int,
    var destination: DestinationModel?
) : BaseFragment(), MapListener, ServiceTypeView {
    /**
     * Used when the framework recreates the fragment, so tripId is 0 and destination is null;
     * onActivityCreated then removes the fragment.
     */
    constructor() : this(0, null)

    /**
     * Set in onCreateView; the binding getter throws while it is still null.
     */
    private var _binding: ChangeDestinationLayoutBinding? = null


    @Inject
    lateinit var factory: Provider<ViewModelProvider.Factory>
    /**
     * Activity-scoped, so it is shared with other screens of the activity; the new address is
     * posted to it on success.
     */
    lateinit var baseViewModel: LocationViewModel
    lateinit var changeDestinationViewModel: ChangeDestinationViewModel
    /**
     * Allowed area from the view model's area data; while it is null, every map center is geocoded
     * without a range check.
     */
    private var routePoints: List<GeoPoint>? = null
    /**
     * Filled by onPlaceSelected from the tracker's fix; refreshMap does nothing until both
     * coordinates are set.
     */
    var originLat: Double? = null
    var originLng: Double? = null



    val binding: ChangeDestinationLayoutBinding
        get() = _binding!!

    private fun initViewModels() {
        // The !! throws if the fragment is not attached to an activity.
        baseViewModel = activity?.let {
            ViewModelProvider(it).get(LocationViewModel::class.java)
        }!!
        // Fragment-scoped and built by the injected factory, so inject must run before this call.
        changeDestinationViewModel = ViewModelProvider(
            this,
            factory.get()
        ).get(ChangeDestinationViewModel::class.java)

    }

    /**
     * Made non-hideable so the user cannot swipe the address sheet away.
     */
    private fun showAddressSheet() {
        val sheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        binding.bottomSheet.visibility = View.VISIBLE
        sheetBehavior.isHideable = false
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Decides from the entry below the top of backStack. With ["SelectAddress"] the size is 1 and
     * the sheet expands at once. With "SelectAddress" below the top, it is hidden first and
     * reshown 200 ms after it reports hidden.
     */
    private fun restoreSheetState() {
        if (backStack.isNullOrEmpty() || backStack.size.toInt() == 1) {
            showAddressSheet()
            return
        }
        when (backStack[backStack.size - 2]) {
            "SelectAddress" -> {
                val sheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
                sheetBehavior.isHideable = true
                sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                // The callback stays attached, so each later change to hidden also reshows the
                // sheet after 200 ms.
                sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            binding.bottomSheet.visibility = View.GONE
                            Handler(Looper.getMainLooper()).postDelayed({
                                showAddressSheet()
                            }, 200)

                        }
                    }
                })
            }
        }
    }

    override fun showMyLocation() {
        notifyCityReset()
    }

    /**
     * Triggered by the profile data, which updateLocation requests.
     */
    private fun openMenu() {
        val bundle = Bundle()
        bundle.putString("environment", "client_menu")
        bundle.putInt("role_id", TripRole.CLIENT)
        val fragment = MenuFragment()
        fragment.arguments = bundle
        addFragment(fragment)
    }

    /**
     * The first fix recenters the camera; later fixes only move the marker.
     */
    private var firstLocation = true

    private fun observeViewModels() {
        LocationTracker.getInstance().locationLiveData.observe(viewLifecycleOwner) {
            if (firstLocation) {
                firstLocation = false
                binding.content.moveCamera(
                    GeoPoint(it.latitude, it.longitude)
                )
                return@observe
            } else {
                binding.content.updateMarker(
                    GeoPoint(it.latitude, it.longitude)
                )
                return@observe
            }
        }

        changeDestinationViewModel.currentTrip.observe(viewLifecycleOwner) {
        }

        changeDestinationViewModel.taskPoint.observe(viewLifecycleOwner) {
            // The dialog reads this list by position: address, price so far, first entry's amount,
            // first entry's currency, total price, offer message. A null value becomes the text
            // "null".
            val priceData = ArrayList<String>()


            priceData.add(address)
            priceData.add(it.data?.priceSoFar?.price.toString())
            priceData.add(it.data?.list?.get(0)?.amount.toString())

            priceData.add(
                it.data?.list?.get(0)?.currency.toString()
            )
            priceData.add(it.data?.total?.price.toString())
            var message = ""
            // Example: value 3.7 becomes 3, so the text "Save @" becomes "Save 3". A value of 0.4
            // becomes 0, so no message is shown.
            val value = it.data?.total?.offer?.value
            if (value != null) {
                val offerValue = value.toInt()
                if (offerValue > 0) {
                    // The offer text carries an "@" placeholder for the offer value
                    message = it.data?.total?.offer?.text.toString().replace(
                        "@",
                        offerValue.toString()
                    )
                }
            }
            priceData.add(message)





            DialogManager.getInstance()
                .showDialog("New_Destination", priceData, this)
            binding.bottomSheet.hideLoading()



        }


        // A message means the change went through. The address is posted to the shared view model,
        // the dialog is dismissed and cleared, and the screen closes.
        changeDestinationViewModel.message.observe(viewLifecycleOwner) {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            baseViewModel.postAddressText(address)
            DialogManager.getInstance().dismissDialog("New_Destination")
            DialogManager.getInstance().clearDialog("New_Destination")
            goBack(false)
        }
        // A failed price request shows its error and stops the loading.
        changeDestinationViewModel.error.observe(viewLifecycleOwner) {
            Toast.makeText(context, it?.message ?: return@observe, Toast.LENGTH_LONG).show()
            binding.bottomSheet.hideLoading()
        }
        changeDestinationViewModel.area.observe(viewLifecycleOwner) {
            routePoints = it
        }

        changeDestinationViewModel.profile.observe(viewLifecycleOwner) {
           openMenu()
        }


    }

    /**
     * Written by onPlaceSelected; it is shown in the price dialog and posted on success.
     */
    var address = ""

    /**
     * The order matters: inject, create the view models, bail out if recreated, observe, configure
     * the map content, load the trip, register for events, then set up the sheet.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        TransportationProvider.appComponent.inject(this)
        initViewModels()
        // Recreated, it is taken off at once: its view may have found no container, and the
        // observers below need that view.
        if (savedInstanceState != null) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return
        }
        observeViewModels()
        binding.content.destination = destination
        binding.content.listener = this
        binding.content.updatePinMargins()


        changeDestinationViewModel.getCurrentTripInfo()
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .register(this)
        }
        // If "SelectAddress" is already on top of the stack, it is not added again. The listener
        // and sheet setup below still run.
        if (backStack.isNullOrEmpty() || backStack[backStack.size - 1] != "SelectAddress"
        ) {
            backStack.add("SelectAddress")
        }



        binding.bottomSheet
            .setListener(this)
        restoreSheetState()
    }

    /**
     * Has three cases. With no area loaded, the pin is locked and the center is geocoded. Outside
     * the area, the sheet is marked out of range, the pin is shown and nothing is geocoded. Inside
     * the area, the pin is locked and the center is geocoded. A null center does nothing.
     */
    override fun onCameraIdle() {

        val center = getMapCenter()
        if (center != null) {
            val points = routePoints
            if (points == null) {
                setMapInteractive(false)
                val addressObserver: Observer<GetAddressModel> =
                    Observer<GetAddressModel> {
                        binding.bottomSheet.setAddress(
                            it?.data?.address,
                            center.latitude,
                            center.longitude
                        )
                    }
                changeDestinationViewModel.getAddress(
                    addressObserver,
                    center.latitude,
                    center.longitude,
                    LanguageManager.getLanguage()
                )
                return
            } else if (!isPointInPolygon(center, points)) {
                setMapInteractive(true)
            } else {
                setMapInteractive(false)
                val addressObserver: Observer<GetAddressModel> =
                    Observer<GetAddressModel> {
                        binding.bottomSheet.setAddress(
                            it.data?.address,
                            center.latitude,
                            center.longitude
                        )
                    }
                changeDestinationViewModel.getAddress(
                    addressObserver,
                    center.latitude,
                    center.longitude,
                    LanguageManager.getLanguage()
                )
                return
            }
        }

    }

    /**
     * The EventBus route and the MapListener route end in the same handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraIdleEvent(event: CameraIdleEvent) {
        onCameraIdle()
    }

    override fun addMarker(context: GeoPoint?, address: DataGetAddressModel?) {
    }

    /**
     * Rejects an empty address or a coordinate of exactly 0.0. It returns silently if the
     * destination or its coordinates are missing, and that check comes before loading starts.
     */
    override fun onPlaceSelected(address: String, lat: Double, lng: Double) {
        if (address.isNullOrEmpty() || lat == 0.0 || lng == 0.0) {
            binding.bottomSheet.showInvalid()
            return
        }
        val aPoint = GeoPoint(lat, lng)  // Convert lat, lng to GeoPoint
        val bPoint = GeoPoint(
            destination?.lat?.toDouble() ?: return,  // Use destination lat
            destination?.lng?.toDouble() ?: return   // Use destination lng
        )
        binding.bottomSheet.showLoading()
        // The result of distanceBetween is scaled by 1000 before the threshold. Example: 0.015
        // gives 15, below 20, so the toast appears and no price is asked. 0.5 gives 500, so the
        // request proceeds.
        val distance = bPoint.distanceBetween(aPoint) * 1000

        if (distance < 20) {
            binding.bottomSheet.hideLoading()
            Toast.makeText(context, "The destination has changed slightly !", Toast.LENGTH_LONG)
                .show()
            return
        } else {
            address.let {
                this.address = it
            }
        }
        // Without a fix, params stays empty and originLat/originLng keep any earlier value.
        var geoPoint: GeoPoint? = getCurrentLocation()
        val params = HashMap<String, Double>()
        if (geoPoint != null) {
            originLat = geoPoint.latitude
            params["origin[lat]"] = geoPoint.latitude
        }
        if (geoPoint != null) {
            originLng = geoPoint.longitude
            params["origin[lng]"] = geoPoint.longitude
        }

        // requestParams is a field, so the latest pick overwrites the previous one, and refreshMap
        // reuses these same keys.
        requestParams["destination[0][lat]"] = aPoint.latitude
        requestParams["destination[0][lng]"] = aPoint.longitude




        changeDestinationViewModel.getPrice(tripId, params, requestParams)


    }

    /**
     * Moving the map shows the pin again after setMapInteractive may have reset it.
     */
    override fun onCameraMove() {

        binding.content.showPin()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveEvent(event: CameraMoveEvent) {
        onCameraMove()
    }

    /**
     * Forwards the holder's value to the map content as the reason for the move.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveStartedEvent(event: IntHolder) {
        binding.content.onCameraMoveStarted(event.value)
    }

    /**
     * Holds screen names; only "SelectAddress" is checked, in onActivityCreated and
     * restoreSheetState.
     */
    private val backStack = ArrayList<String>()
    val requestParams: MutableMap<String, Double> = HashMap();

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here; the fragment manager adds the root to the container.
        _binding = ChangeDestinationLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Unregisters from EventBus before super, so no map event reaches the handlers after the view
     * is destroyed, since every handler uses binding.
     */
    override fun onDestroyView() {
        changeDestinationViewModel.message.removeObservers(viewLifecycleOwner)
        changeDestinationViewModel.taskPoint.removeObservers(viewLifecycleOwner)
        changeDestinationViewModel.currentTrip.removeObservers(viewLifecycleOwner)
        changeDestinationViewModel.area.removeObservers(viewLifecycleOwner)
        activity?.let {
            baseViewModel.pushMessage.removeObservers(this@ChangeDestinationFragment)
            baseViewModel.addressText.removeObservers(this@ChangeDestinationFragment)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()

    }



    /**
     * Requests the profile, and its arrival opens the menu.
     */
    override fun updateLocation() {
        changeDestinationViewModel.fetchProfile()
    }




    override fun dismiss3() {
        goBack(false)

    }

    // The content's map reports ready through its listener's showProgress.
    override fun showProgress() {
        showLoading()
    }

    override fun onBackClicked() = goBack(true)

    fun onMapCleared() {
    }


    /**
     * Returns null before the tracker has a fix.
     */
    private fun getCurrentLocation(): GeoPoint? {
        val tracker =
            LocationTracker.getInstance()
        return tracker.geoPoint
    }

    private fun getMapCenter(): GeoPoint? {
        return binding.content.mapCenter
    }

    /**
     * Depends on onPlaceSelected having stored the origin; the !! calls cannot fail after the null
     * check.
     */
    override fun refreshMap() {
        if (originLat == null || originLng == null) {
            return
        }

        changeDestinationViewModel.changeDestinationRequest(tripId,originLat!!,originLng!!,requestParams)
    }

    /**
     * Clears the map and recenters on the tracker's fix, which may still be null.
     */
    override fun showLoading() {
        binding.content.clearMap()
        binding.content.moveCamera(getCurrentLocation())
        binding.content.updateMarker(getCurrentLocation())
    }


    /**
     * true means the center is out of range: the sheet shows the out-of-range state and the pin
     * stays visible. false resets the pin for an address lookup.
     */
    private fun setMapInteractive(interactive: Boolean) {
        binding.bottomSheet.setOutOfRange(interactive)
        if (interactive) {
            binding.content.showPin()
        } else {
            binding.content.resetPin()
        }
    }

    companion object {
    }
}
