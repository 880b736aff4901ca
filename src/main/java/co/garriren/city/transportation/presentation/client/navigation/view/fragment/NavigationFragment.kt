/*
 * Shows a client's active trip on a map and swaps bottom sheets to match the trip's status. Trip
 * updates come from the fragment arguments, from push messages parsed by the activity-scoped
 * LocationViewModel, and from NavigationViewModel results, and all of them pass through
 * handleTaskUpdate. That method merges each update into `task` and picks a sheet for statuses 2,
 * 3, 4, 5 and 10. For status 20 or any other status it stops polling, drops observers and replaces
 * itself with EndFragment or HomeFragment. Sheets are pushed by name onto sheetStack, and
 * transitionFromSheet hides the previous one before showBottomSheet reveals the next, while
 * savedTop feeds drag offsets to the map. onActivityCreated must inject, register, build view
 * models, observe and start polling in that order.
 */
package co.garriren.city.transportation.presentation.client.navigation.view.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import app.wrapper.CameraMoveCanceledEvent
import app.wrapper.IntHolder
import co.garriren.city.transportation.core.manager.LocationManager
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.base.model.PositionModel
import app.ride.view.RideView
import co.garriren.city.transportation.presentation.client.changedestination.view.fragment.ChangeDestinationFragment
import co.garriren.city.transportation.presentation.client.end.view.EndFragment
import co.garriren.city.transportation.presentation.client.home.model.DataGetPaymentMethodsModel
import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment
import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment
import co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.provider3.MapStyles
import app.provider3.TripRole
import viewbinding.NavigationLayoutBinding
import javax.inject.Provider
import app.dialogs.DialogManager
import app.ride.SheetListener
import app.model.LocationTracker
import navigation.viewmodel.NavigationViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import app.utils.isFineAndCoarseGranted
import app.utils.notifyCityReset
import app.utils.requestBasicLocationPermissions
import app.utils.wakeUpScreen
import app.transport.viewmodel.LocationViewModel

class NavigationFragment : BaseFragment(), SheetListener, RideView {

    /**
     * Set in onCreateView; getBinding asserts it is non-null, so any view access before
     * onCreateView throws.
     */
    private var binding: NavigationLayoutBinding? = null

    /**
     * Top of the dragged sheet view captured on the first onSlide after a reset to 0. Later slides
     * add (savedTop - current top) to the peek height to get the map's bottom offset: savedTop
     * 1200, top 1000 and peek 300 give 300 + 200 = 500. Every new sheet resets it so the next drag
     * captures a fresh baseline.
     */
    private var savedTop = 0

    /**
     * Filled by TransportationProvider.appComponent.inject(this) in onActivityCreated.
     * initViewModels reads it, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var factory: Provider<ViewModelProvider.Factory>

    /**
     * Obtained from the host activity's ViewModelProvider, so its LiveData outlives this fragment
     * and is cleared by hand when the trip ends.
     */
    private var sharedViewModel: LocationViewModel? = null
    private lateinit var navigationViewModel: NavigationViewModel
    /**
     * Argument list for the Change_Payment dialog, built across several callbacks. setEnabled
     * clears it, paymentMethodsResult appends true, currentPayment appends the payment text, the
     * service id and "navigation", and openChangePayment appends 0.0 and the methods data. The
     * list is handed to updateDialogData as is, so the order of appends is the order the dialog
     * receives.
     */
    private val eventArgs = ArrayList<Any>()

    /**
     * The handler and its runnable form the position-polling loop; every teardown path removes the
     * callback and then nulls both.
     */
    private var handler: Handler? = null
    private var locationRunnable: Runnable? = null

    /**
     * Current trip, replaced only through handleTaskUpdate's merge rules; taskId is copied from it
     * after each update and is what the polling loop reads.
     */
    private var task: TaskTripModel? = null
    private var taskId: Int? = null

    /**
     * Cleared on the first location emission, so the camera is centered on the user at most once
     * per view.
     */
    private var isFirstLocation = true
    /**
     * Names of the sheets in the order they were shown. The last entry is the sheet on screen, and
     * the entry before it is the one transitionFromSheet hides.
     */
    private var sheetStack = ArrayList<String>()
    /**
     * Payment methods from the last paymentMethodsResult. setEnabled nulls it so a new dialog does
     * not reuse stale methods.
     */
    private var paymentMethodsData: DataGetPaymentMethodsModel? = null
    /**
     * Kept as a field, so when requestPrice finds no location it sends whatever origin an earlier
     * call stored.
     */
    private var originParams: MutableMap<String, Double> = HashMap()

    companion object

    /**
     * Sends the tracker's current position as origin, an empty destination map and the task id
     * (null without a task) to getPrice. The answer arrives on the price observer, which closes
     * the destination dialogs and shows the change-course message.
     */
    override fun requestPrice() {
        val point = getCurrentLocation()
        val latLngList = ArrayList<Double>()
        if (point != null) latLngList.add(point.latitude)
        if (point != null) latLngList.add(point.longitude)

        if (point != null) originParams["origin[lat]"] = point.latitude
        if (point != null) originParams["origin[lng]"] = point.longitude

        val destinationParams = HashMap<String, Double>()
        navigationViewModel.getPrice(task?.id, originParams, destinationParams)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Bundle.getInt yields 0 when "TASK_ID" is absent, so any arguments bundle makes taskId
        // non-null until handleTaskUpdate copies task?.id over it.
        arguments?.let {
            taskId = it.getInt("TASK_ID")
            task = it.getParcelable("TASK")
        }

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = NavigationLayoutBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    private fun getBinding(): NavigationLayoutBinding {
        return binding!!
    }

    /**
     * The order matters. Sheets are hidden before any task is applied, and factory must be
     * injected before initViewModels. Observers need the view models, and handleTaskUpdate(task)
     * runs last so the argument task is drawn with polling and listeners already in place.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        TransportationProvider.appComponent.inject(this)
        // EventBus.register throws if this subscriber is already registered, hence the check;
        // onHiddenChanged registers and unregisters too.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        hideAllSheets()
        initViewModels()
        observeViewModels()
        context?.let { sharedViewModel?.initLocation(it) }
        checkLocationService()
        startLocationPolling()
        // The map content reports user actions back through this fragment's SheetListener and
        // RideView methods.
        getBinding().content.setListener(this)
        getBinding().content.showMainContent()

        handleTaskUpdate(task)
        val holder = MapStyles.holder
        // Posts a PageRangeEvent with a final flag of true; the two teardown branches of
        // handleTaskUpdate post the same event with false.
        EventBus.getDefault().post(CityEventHandler.PageRangeEvent(
            holder.startPage,
            holder.serviceId,
            "",
            "",
            true
        ))
    }

    /**
     * Activity results reach the fragment through EventBus. Only request code 13 with RESULT_OK
     * re-runs the location check; every other result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResult(event: CityEventHandler.ActivityResultEvent) {
        if (event.requestCode == 13) {
            if (event.resultCode == Activity.RESULT_OK) {
                checkLocationService()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveStartedEvent(event: IntHolder) {
        getBinding().content.onCameraMoveStarted(event.value)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveCanceledEvent(event: CameraMoveCanceledEvent) {
        getBinding().content.onCameraMoveCanceled()
    }

    /**
     * Only payloads for the holder's notificationServiceId are parsed. The parsed trip returns
     * through sharedViewModel.pushMessage and so reaches handleTaskUpdate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationReceived(event: CityEventHandler.ServiceEvent) {
        if (event.serviceId == MapStyles.holder.notificationServiceId)
            sharedViewModel?.parsePushMessage(event.payload)
    }

    override fun showProgress() {
        getBinding().content.showMainContent()
    }

    override fun showLoading() {
        // With no known location the marker call receives null and the position update is skipped.
        getBinding().content.showPointMarker(getCurrentLocation())
        getCurrentLocation()?.let { getBinding().content.updatePosition(PositionModel(it.latitude, it.longitude, null)) }
    }

    override fun showRetry() {
        DialogManager.getInstance().showDialog("IncreaseCredit", null, this)
    }

    override fun cancel() {
        DialogManager.getInstance().dismissDialog("IncreaseCredit")
    }

    /**
     * Only requests the profile; the profileResult observer opens the menu once a non-null profile
     * arrives.
     */
    override fun updateLocation() {
        navigationViewModel.getProfile()
    }

    /**
     * With a task, closes and clears the change-destination dialog, then opens
     * ChangeDestinationFragment for the first destination. Nothing happens without a task or task
     * id.
     */
    override fun reload() {
        task?.let {
            DialogManager.getInstance().dismissDialog("Client_Change_Destination")
            DialogManager.getInstance().clearDialog("Client_Change_Destination")
            val firstDestination = it.destinations?.get(0)
            it.id?.let { it1 -> addFragment(ChangeDestinationFragment(it1, firstDestination)) }
        }

    }

    /**
     * Only a task key of exactly "Delivery" opens ChangeDestinationFragment directly; a null key
     * or any other key shows the change-destination dialog.
     */
    override fun changeDestination() {
        val key = task?.key
        if (key != null && key != "Riding" && key == "Delivery") {
            val firstDestination = task?.destinations?.get(0)
            task?.id?.let { id -> addFragment(ChangeDestinationFragment(id, firstDestination)) }
        } else {
            DialogManager.getInstance().showDialog("Client_Change_Destination", null, this)
        }
    }

    /**
     * Sends a change-course request for the task at the current position; it does nothing when the
     * task, its id or the location is missing.
     */
    override fun hideSheet() {
        task?.let { task ->
            task.id?.let { taskId ->
                getCurrentLocation()?.let { point ->
                    navigationViewModel.changeCourseRequest(taskId, point.latitude, point.longitude)
                }
            }
        }
    }

    /**
     * Asks for cancel reasons and opens the dialog at once. The reasons arrive later on the
     * addresses observer, which pushes them into Cancel_Reason.
     */
    override fun hideMarkers() {
        navigationViewModel.getCancelReason()
        DialogManager.getInstance().showDialog("Cancel_Reason", null, this)
    }

    /**
     * The origin comes from task.member's coordinates, not from the device location; if either
     * coordinate is null the origin map is sent empty. A missing price is sent as 0.0, and the
     * answer is handled by the discountCodeResult observer.
     */
    override fun showDiscount(message: String) {
        val price = task?.price ?: 0.0
        val originParams = HashMap<String, Double>()
        task?.let { task ->
            task.member?.lat?.let {  latitude ->
              task.member?.lng?.let { longitude ->
                    originParams["origin[lat]"] = latitude.toDouble()
                    originParams["origin[lng]"] = longitude.toDouble()
                }

            }
        }
        navigationViewModel.sendDiscountCode(task?.id, message, price, originParams)
    }

    override fun hideInfo() {
        getBinding().content.setCameraPoint(getCurrentLocation())
    }

    override fun showMyLocation() {
        notifyCityReset()
    }

    /**
     * Closes the payment and credit dialogs before posting ModuleNameEvent("Wallet").
     */
    override fun showEmptyState() {
        DialogManager.getInstance().dismissDialog("Change_Payment")
        cancel()
        EventBus.getDefault().post(CityEventHandler.ModuleNameEvent("Wallet"))
    }

    /**
     * Opens Discount_Code with "one_step" first, followed by the previously saved code only if one
     * exists.
     */
    override fun hideKeyboard() {
        val data = ArrayList<Any>()
        data.add("one_step")
        navigationViewModel.discountCode?.let { data.add(it) }
        DialogManager.getInstance().showDialog("Discount_Code", data, this)
    }

    /**
     * supportNumber may still be null if the polling loop has not fetched it yet; taskId is left
     * out of the bundle without a task id.
     */
    override fun openTicket() {
        val bundle = Bundle()
        bundle.putString("supportNumber", navigationViewModel.getSupportNumberValue())
        task?.let { task -> task.id?.let { bundle.putInt("taskId", it) } }
        val ticketFragment = TicketFragment()
        ticketFragment.arguments = bundle
        addFragment(ticketFragment)
    }

    override fun onTicketClicked() {
        openTicket()
    }

    /**
     * Does nothing when the task has no chat channel.
     */
    override fun openChat() {
        task?.chat?.channelId?.let {
            EventBus.getDefault().post(CityEventHandler.RoleAssignedEvent(it, this, "client"))
        }
    }

    // The stop sheet (StopTripLayout) reports to a RideView: its chat and call buttons.
    override fun onChatClick() = openChat()
    override fun onSupportClick() = openTicket()
    /**
     * These RideView callbacks take no action in this fragment.
     */
    override fun showLoading2() {}
    override fun hideLoading4() {}
    override fun dismiss() {}
    override fun dismiss3() {}

    /**
     * The enabled argument is ignored; the call starts the change-payment flow. The dialog opens
     * at once with an empty list, and then paymentMethodsResult leads to getCurrentTripInfo and on
     * to currentPayment, which reopens it 80 ms later. With payment text "x" and service id 7, the
     * final list is [true, "x", 7, "navigation", 0.0, methods].
     */
    override fun setEnabled(enabled: Boolean) {
        eventArgs.clear()
        paymentMethodsData = null
        navigationViewModel.getPaymentMethods()
        openChangePayment()
    }

    /**
     * Sets a sheet's peek height in pixels; states 2, 3 and 4 match the trip statuses that show
     * each sheet, and other states are ignored.
     */
    override fun setRange(position: Int, state: Int) {

        when (state) {
            2 -> {
                val travelAcceptanceSheet = BottomSheetBehavior
                    .from(getBinding().travelAcceptanceSheet)
                travelAcceptanceSheet.setPeekHeight(position)
            }

            3 -> {
                val startServiceSheet = BottomSheetBehavior
                    .from(getBinding().confirmDriverSheet)
                startServiceSheet.setPeekHeight(position)
            }

            4 -> {
                val beingOnTripSheet = BottomSheetBehavior
                    .from(getBinding().beingOnTripSheet)
                beingOnTripSheet.setPeekHeight(position)
            }
        }
    }

    /**
     * Cancels the task with the chosen reason at the current position. Cancel_Reason is dismissed
     * even when no task, id or location let the request go out.
     */
    override fun showCount(reasonId: Int?) {
        task?.let { task ->
            task.id?.let { taskId ->
                val lat = getCurrentLocation()?.latitude
                getCurrentLocation()?.let { geoPoint ->
                    lat?.let {
                        val lng = geoPoint.longitude
                        navigationViewModel.cancelTask(taskId, it, lng,reasonId)
                    }
                }
            }
        }
        DialogManager.getInstance().dismissDialog("Cancel_Reason")
    }

    /**
     * Uses the view model's currentTrip id rather than task. The status observer closes
     * Change_Payment on any emission.
     */
    override fun showAccountNumber(accountNumber: String, diff: String?) {
        navigationViewModel.currentTrip?.id?.let { navigationViewModel.changePaymentMethod(it, accountNumber, diff) }
    }

    private fun initViewModels() {
        // The !! throws if the fragment has no activity; onActivityCreated guarantees one.
        sharedViewModel = activity?.let { fragmentActivity ->
            ViewModelProvider(fragmentActivity, factory.get())
                .get(LocationViewModel::class.java)
        }!!

        navigationViewModel = ViewModelProvider(this, factory.get())
            .get(NavigationViewModel::class.java)
    }


    /**
     * Every observer is bound to viewLifecycleOwner; removeObservers detaches most of them earlier
     * when the trip ends.
     */
    private fun observeViewModels() {

        // Null values, set by the teardown branches, are skipped, so a cleared push does not
        // re-enter handleTaskUpdate.
        sharedViewModel?.pushMessage?.observe(viewLifecycleOwner) { response ->
            response?.let { model ->
                handleTaskUpdate(model.task)
            }
        }

        LocationTracker.getInstance().locationLiveData.observe(viewLifecycleOwner) {
            // The flag clears on the first emission whether or not it is null; only a non-null
            // first value centers the camera.
            if (isFirstLocation) {
                isFirstLocation = false
                it?.let { location ->
                    getBinding().content.showPointMarker(getCurrentLocation())
                    getBinding().content.setCameraPoint(GeoPoint(location.latitude, location.longitude))
                }
            }

            // While the trip is accepted, arriving or riding (statuses 2 to 4) the marker follows
            // each emitted location; otherwise it is hidden. Nothing changes while currentTrip is
            // null.
            navigationViewModel.currentTrip?.let { trip ->
                if (trip.status == 2 || trip.status == 3 || trip.status == 4) {
                    getBinding().content.showPointMarker(GeoPoint(it.latitude, it.longitude))
                } else {
                    getBinding().content.hidePointMarker()
                }
            }
        }

        sharedViewModel?.addressText?.observe(viewLifecycleOwner) { address ->
            if (!address.isNullOrEmpty()) {
                getBinding().beingOnTripSheet.showMessage("requestChangeDestination", Strings.change_destination_request_sent)
            }
        }

        // Failed results are dropped silently; only error-free ones update the trip.
        navigationViewModel.result.observe(viewLifecycleOwner) { event ->
            event?.let { result ->
                if (!result.error)
                    handleTaskUpdate(result.task)
            }
        }
        navigationViewModel.price.observe(viewLifecycleOwner) { price ->
            if (price != null) {
                DialogManager.getInstance().dismissDialog("Client_Change_Destination")
                DialogManager.getInstance().clearDialog("Client_Change_Destination")

                DialogManager.getInstance().dismissDialog("Without_Destination")
                DialogManager.getInstance().clearDialog("Without_Destination")

                getBinding().beingOnTripSheet.showMessage("requestChangeCourse", Strings.change_course_request_sent)
            }
        }

        navigationViewModel.eta.observe(viewLifecycleOwner) {
        }

        // A null error flag does nothing. On error the message is shown in the open dialog and the
        // saved code is cleared. On success every "@" in the offer text is replaced by the offer
        // value, so "Save @" with value 20 shows "Save 20", and the dialog is closed.
        navigationViewModel.discountCodeResult.observe(viewLifecycleOwner) { result ->
            result?.let { model ->
                model.error?.let { error ->
                    if (error) {
                        val data = ArrayList<Any>()
                        data.add(model.message.toString())
                        DialogManager.getInstance().updateDiscountCode("Discount_Code", data)
                        navigationViewModel.saveDiscountCode(null)
                    } else {
                        model.data?.let { data ->
                            data.discount?.offer?.let { offer ->
                                offer.text?.let {
                                    val text = it.replace("@", offer.value.toString())
                                    getBinding().content.showMessage(text, 0)
                                }
                            }
                        }
                        DialogManager.getInstance().dismissDialog("Discount_Code")
                        DialogManager.getInstance().clearDialog("Discount_Code")
                    }
                }
            }
        }

        // Besides storing the methods, this asks for current trip info, whose payment text arrives
        // on currentPayment and completes eventArgs.
        navigationViewModel.paymentMethodsResult.observe(viewLifecycleOwner) { result ->
            result?.let { model ->
                model.data?.let {
                    paymentMethodsData = it
                    eventArgs.add(true)
                    navigationViewModel.getCurrentTripInfo()
                }
            }
        }

        navigationViewModel.currentPayment.observe(viewLifecycleOwner) {
            // A null payment is passed as an empty string so the list keeps the same positions.
            val message = it?:""
            eventArgs.add(message)
            task?.service?.id?.let { id -> eventArgs.add(id) }
            eventArgs.add("navigation")
            // Opens the dialog on the main looper 80 ms later, after the payment text, service id
            // and "navigation" have been appended.
            Handler(Looper.getMainLooper()).postDelayed({ openChangePayment() }, 80L)
        }

        navigationViewModel.status.observe(viewLifecycleOwner) {
            DialogManager.getInstance().dismissDialog("Change_Payment")
            DialogManager.getInstance().clearDialog("Change_Payment")
        }

        navigationViewModel.profileResult.observe(viewLifecycleOwner) {
            it?.let { openMenu() }
        }

        navigationViewModel.taskPointResult.observe(viewLifecycleOwner) {
            it?.let { model ->
                model.data?.let { data ->
                    DialogManager.getInstance().dismissDialog("Client_Change_Destination")
                    DialogManager.getInstance().clearDialog("Client_Change_Destination")
                    val params = arrayListOf<Any>().apply {
                        // A missing priceSoFar gives the text "null", because toString on a null
                        // receiver returns that string.
                        add(data.priceSoFar?.price.toString())
                        add("IRT")
                    }
                    DialogManager.getInstance().showDialog("Without_Destination", params, this)
                }
            }
        }

        navigationViewModel.addresses.observe(viewLifecycleOwner) {
            val data = arrayListOf<Any>()
            data.add(it)
            DialogManager.getInstance().updateDialogData("Cancel_Reason",data, this)
        }

        // Error code "10" also posts CitySelectedEvent; a toast follows for every emission.
        navigationViewModel.error.observe(viewLifecycleOwner) { error ->
            if (error?.errorCode == "10")
                EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())

            Toast.makeText(context, error?.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Merges an incoming trip into task, then redraws from the merged task. An incoming id below
     * the current one is ignored, and a null incoming id counts as 0. At an equal or higher id, a
     * lower incoming status is taken only if it is negative, an equal or higher status is taken,
     * and a current 5 followed by an incoming 4 is also taken. Both statuses must be non-null
     * there, or !! throws.
     */
    private fun handleTaskUpdate(model: TaskTripModel?) {
        // The screen is woken for every call, even with a null model.
        context?.let { wakeUpScreen(it) }
        model?.let {
            // An update with an older id never replaces the current task
            task?.id?.let { currentId ->
                var newTask = task
                if (currentId <= (it.id ?: 0)) {
                    if ((task?.status!!) > it.status!!) {
                        if (it.status!! < 0)
                            newTask = model
                    } else
                        newTask = model
                    if (task?.status!! == 5 && it.status!! == 4)
                        newTask = model
                }
                task = newTask
            } ?: run { task = model }
            taskId = task?.id
            setServantPosition(task)
            getBinding().content.setTaskTrip(task)

            // The map is reset before each status branch redraws it.
            resetMap()
            when (task?.status) {
                2 -> {
                    getBinding().content.showMessage(Strings.message_trip_accepted, 2)
                    showTravelAcceptance(task)
                }
                3 -> {
                    getBinding().content.showMessage(Strings.message_trip_driver_arrived, 3)
                    showConfirmDriver(task)
                }
                4 -> {
                    // The sheet is made visible here because hideAllSheets set it to GONE.
                    getBinding().beingOnTripSheet.visibility = View.VISIBLE
                    getBinding().content.showMessage(Strings.message_trip_get_in, 4)
                    showBeingOnTrip(task)
                    getBinding().beingOnTripSheet.cancelHideCallback()
                }
                // Trip finished. Polling and observers stop before the fragment is replaced. The
                // bundle must be built before task is nulled. pushMessage is nulled because the
                // activity-scoped LiveData would otherwise replay this finished trip to the next
                // observer.
                20 -> {
                    val holder = MapStyles.holder
                    EventBus.getDefault().post(
                        CityEventHandler.PageRangeEvent(
                            holder.startPage,
                            holder.serviceId,
                            "",
                            "",
                            false
                        ))

                    locationRunnable?.let { handler?.removeCallbacks(it) }
                    handler = null
                    locationRunnable = null
                    removeObservers()
                    val bundle = Bundle()
                    bundle.putParcelable("TASK", task)
                    val endFragment = EndFragment()
                    endFragment.arguments = bundle

                    replaceFragment(endFragment)
                    sharedViewModel?.pushMessage?.value = null

                    task = null
                    getBinding().content.clearMarkers()
                }
                // Statuses 5 and 10 bind the stop sheet from the incoming model, not the merged
                // task.
                5 -> {
                    showStopTrip(model)
                }

                10 -> {
                    getBinding().content.showMessage(Strings.message_trip_get_in, 10)
                    showStopTrip(model)
                }

                else -> {
                    val holder = MapStyles.holder
                    EventBus.getDefault().post(
                        CityEventHandler.PageRangeEvent(
                            holder.startPage,
                            holder.serviceId,
                            "",
                            "",
                            false
                        ))
                    EventBus.getDefault()
                        .post(CityEventHandler.PayloadEvent(it.chat?.channelId))
                    getBinding().content.clearMarkers()
                    locationRunnable?.let { handler?.removeCallbacks(it) }
                    handler = null
                    locationRunnable = null
                    task = null
                    removeObservers()
                    Toast.makeText(
                        context,
                        "Trip Canceled!!!",
                        Toast.LENGTH_LONG
                    ).show()

                    val bundle = Bundle()
                    bundle.putInt("SERVICE_ID", holder.serviceId)
                    val homeFragment = HomeFragment().apply {
                        arguments = bundle
                    }
                    replaceFragment(homeFragment)
                    sharedViewModel?.pushMessage?.value = null
                }
            }
        }
    }

    /**
     * If isFineAndCoarseGranted returns true it calls requestBasicLocationPermissions. Otherwise
     * it starts LocationManager when the shared view model reports GPS enabled, or shows
     * Inactive_Gps. Activity result 13 with RESULT_OK runs it again.
     */
    private fun checkLocationService() {
        context?.let {
            if (it.isFineAndCoarseGranted()) {
                requestBasicLocationPermissions()
            } else {
                if (sharedViewModel?.isGpsEnabled == true) {
                    LocationManager.start(it)
                } else
                    DialogManager.getInstance().showDialog("Inactive_Gps", null, this)
            }
        }
    }

    private fun startLocationPolling() {
        // Removes any earlier runnable so only one loop is ever scheduled on the handler.
        locationRunnable?.let { handler?.removeCallbacks(it) }
        handler = Handler(Looper.getMainLooper())

        // Sends the current position every five seconds while a task is active
        locationRunnable = Runnable {
            taskId?.let { id ->
                val point = getCurrentLocation()
                if (point != null) {
                    // The support number is fetched only while it is missing, and then once per
                    // tick until a value is stored.
                    if (navigationViewModel.getSupportNumberValue().isNullOrEmpty())
                        navigationViewModel.getSupportNumber(point.latitude, point.longitude)
                    navigationViewModel.doSetPosition(id, point, mapZoom)
                }
            }
            // The loop reschedules itself even when taskId or the location is null. Reading the
            // field here lets teardown end the loop by removing the callback and nulling the
            // runnable.
            locationRunnable?.let { handler?.postDelayed(it, 5000L) }
        }

        // The first tick runs as soon as the main looper gets to it, not after a delay.
        handler?.post(locationRunnable!!)
    }

    /**
     * On the first status-2 update the sheet is pushed, bound and transitioned in. Because it is
     * then on top, the second block rebinds it with bindTripModel on that update and on every
     * later one.
     */
    private fun showTravelAcceptance(model: TaskTripModel?) {
        model?.let {
            val menuDriverNameP = it.member?.address
            val destinations = it.destinations
            val endAddressP = if (!destinations.isNullOrEmpty()) destinations[0].address else null

            if (sheetStack.isEmpty() || sheetStack[sheetStack.size - 1] != "TravelAcceptance") {
                savedTop = 0
                sheetStack.add("TravelAcceptance")

                if (endAddressP != null) getBinding().travelAcceptanceSheet.setDestinationAddress(
                    endAddressP)


                getBinding().travelAcceptanceSheet.setData(model)
                getBinding().travelAcceptanceSheet.setListener(this)
                transitionFromSheet("TravelAcceptance")
            }

            if (sheetStack.isNotEmpty()) {
                if (sheetStack[sheetStack.size - 1] == "TravelAcceptance") {
                    getBinding().travelAcceptanceSheet.bindTripModel(it)
                }
            }
        }
    }

    /**
     * Set once per fragment instance, so the BeingOnTrip peek height is aligned on its first
     * update only.
     */
    private var peekHeightApplied = false

    private fun showBeingOnTrip(model: TaskTripModel?) {
        model?.let {
            if (sheetStack.isEmpty() || sheetStack[sheetStack.size - 1] != "BeingOnTrip") {
                savedTop = 0
                sheetStack.add("BeingOnTrip")
                getBinding().beingOnTripSheet.setData(model)
                getBinding().beingOnTripSheet.setListener(this)
                transitionFromSheet("BeingOnTrip")
            }

            if (sheetStack.isNotEmpty()) {
                if (sheetStack[sheetStack.size - 1] == "BeingOnTrip") {
                    getBinding().beingOnTripSheet.updateForStatus(model)
                    if (!peekHeightApplied) {
                        peekHeightApplied = true
                        val bottomSheetBehavior = BottomSheetBehavior
                            .from(getBinding().beingOnTripSheet)
                        val currentPeekHeight = bottomSheetBehavior.getPeekHeight()
                        // When the peek heights differ, savedTop is reset so the next drag
                        // measures from the new height.
                        if (currentPeekHeight != getBinding().beingOnTripSheet.peekHeight) {
                            savedTop = 0
                            bottomSheetBehavior.setPeekHeight(getBinding().beingOnTripSheet.peekHeight)
                        }
                        getBinding().content.updateBottomPanelOffset(bottomSheetBehavior.getPeekHeight())
                    }
                }
            }
        }
    }

    /**
     * Same push-then-rebind pattern as showTravelAcceptance. Unlike BeingOnTrip, the peek height
     * is realigned on every update whenever it differs from the view's value.
     */
    private fun showConfirmDriver(model: TaskTripModel?) {
        model?.let {
            val menuDriverNameP = it.member?.address
            val destinations = it.destinations
            val endAddressP = if (!destinations.isNullOrEmpty()) destinations[0].address else null

            if (sheetStack.isEmpty() || sheetStack[sheetStack.size - 1] != "ConfirmDriver") {
                savedTop = 0
                sheetStack.add("ConfirmDriver")
                if (endAddressP != null) getBinding().confirmDriverSheet.setDestinationAddress(endAddressP)

                getBinding().confirmDriverSheet.setData(model)
                getBinding().confirmDriverSheet.setListener(this)
                transitionFromSheet("ConfirmDriver")
            }

            if (sheetStack.isNotEmpty())
                if (sheetStack[sheetStack.size - 1] == "ConfirmDriver") {
                    getBinding().confirmDriverSheet.bindTripModel(it)
                    val bottomSheetBehavior =
                        BottomSheetBehavior.from(getBinding().confirmDriverSheet)
                    val currentPeekHeight = bottomSheetBehavior.getPeekHeight()

                    if (currentPeekHeight != getBinding().confirmDriverSheet.peekHeight) {
                        savedTop = 0
                        bottomSheetBehavior.setPeekHeight(getBinding().confirmDriverSheet.peekHeight)
                        getBinding().content.updateBottomPanelOffset(bottomSheetBehavior.getPeekHeight())
                    }
                }
        }

    }

    private fun showStopTrip(model: TaskTripModel?) {
        model?.let {
            // On the first show the stop sheet is bound and refreshed here and again in the block
            // below.
            if (sheetStack.isEmpty() || sheetStack[sheetStack.size - 1] != "StopTrip") {
                savedTop = 0
                sheetStack.add("StopTrip")
                val holder = MapStyles.holder
                getBinding().stopTripLayout.bind(model, holder.startPage)
                getBinding().stopTripLayout.setListener(this)
                getBinding().stopTripLayout.refresh()
                transitionFromSheet("StopTrip")
            }

            if (sheetStack.isNotEmpty()) {
                if (sheetStack[sheetStack.size - 1] == "StopTrip") {
                    val holder = MapStyles.holder
                    getBinding().stopTripLayout.bind(model, holder.startPage)
                    getBinding().stopTripLayout.refresh()
                    val bottomSheetBehavior = BottomSheetBehavior
                        .from(getBinding().stopTripLayout)
                    val currentPeekHeight = bottomSheetBehavior.getPeekHeight()
                    if (currentPeekHeight != getBinding().stopTripLayout.getPeekHeight()) {
                        savedTop = 0
                        bottomSheetBehavior
                            .setPeekHeight(getBinding().stopTripLayout.getPeekHeight())
                        getBinding().content.updateBottomPanelOffset(bottomSheetBehavior.getPeekHeight())
                    }
                }
            }
        }
    }

    /**
     * Hides the sheet shown before the new one, taken from the second-to-last stack entry. Only
     * once it reports STATE_HIDDEN is it set to GONE and the new sheet shown 200 ms later. With
     * one entry the new sheet is shown directly; for [TravelAcceptance, ConfirmDriver] the
     * travel-acceptance sheet slides away first.
     */
    private fun transitionFromSheet(whichBottomSheet: String) {
        if (sheetStack.isNotEmpty() && sheetStack.size != 1) {
            when (sheetStack[sheetStack.size - 2]) {
                "TravelAcceptance" -> {
                    val sheet = BottomSheetBehavior
                        .from(getBinding().travelAcceptanceSheet)
                    // setHideable(true) must come before STATE_HIDDEN, since a non-hideable sheet
                    // cannot enter the hidden state.
                    sheet.setHideable(true)
                    sheet.setState(BottomSheetBehavior.STATE_HIDDEN)
                    sheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(p0: View, f1: Float) {
                            if (savedTop == 0)
                                savedTop = p0.top

                            val diff = savedTop - p0.top
                            val requiredPeekHeight = sheet.getPeekHeight() + diff

                            getBinding().content.updateBottomPanelOffset(requiredPeekHeight)
                        }

                        override fun onStateChanged(bottomSheet: View, p1: Int) {
                            if (p1 == BottomSheetBehavior.STATE_HIDDEN) {
                                getBinding().travelAcceptanceSheet.visibility = View.GONE
                                val handler = Handler(Looper.getMainLooper())
                                handler.postDelayed({ showBottomSheet(whichBottomSheet) }, 200)
                            }
                        }
                    })

                }

                "ConfirmDriver" -> {
                    val bottomSheet = BottomSheetBehavior
                        .from(getBinding().confirmDriverSheet)
                    bottomSheet.setHideable(true)
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN)
                    bottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(p0: View, f1: Float) {
                            if (savedTop == 0)
                                savedTop = p0.top

                            val diff = savedTop - p0.top
                            val requiredPeekHeight = bottomSheet.getPeekHeight() + diff

                            getBinding().content.updateBottomPanelOffset(requiredPeekHeight)
                        }

                        override fun onStateChanged(bottomSheet: View, p1: Int) {
                            if (p1 == BottomSheetBehavior.STATE_HIDDEN) {
                                getBinding().confirmDriverSheet.visibility = View.GONE
                                val handler = Handler(Looper.getMainLooper())
                                handler.postDelayed({ showBottomSheet(whichBottomSheet) }, 200)
                            }
                        }
                    })

                }

                "BeingOnTrip" -> {
                    val salesFormBehavior = BottomSheetBehavior
                        .from(getBinding().beingOnTripSheet)
                    salesFormBehavior.setHideable(true)
                    salesFormBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                    salesFormBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(p0: View, f1: Float) {
                            if (savedTop == 0)
                                savedTop = p0.top

                            val diff = savedTop - p0.top
                            // This branch adds the offset to the view's own peekHeight, not to the
                            // behavior's.
                            val requiredPeekHeight = getBinding().beingOnTripSheet.peekHeight + diff

                            getBinding().content.updateBottomPanelOffset(requiredPeekHeight)
                        }

                        override fun onStateChanged(bottomSheet: View, p1: Int) {
                            if (p1 == BottomSheetBehavior.STATE_HIDDEN) {
                                getBinding().beingOnTripSheet.visibility = View.GONE
                                val handler = Handler(Looper.getMainLooper())
                                handler.postDelayed({ showBottomSheet(whichBottomSheet) }, 200)
                            }
                        }
                    })

                }

                "StopTrip" -> {
                    val salesFormBehavior = BottomSheetBehavior
                        .from(getBinding().stopTripLayout)
                    salesFormBehavior.setHideable(true)
                    salesFormBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                    salesFormBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(p0: View, f1: Float) {
                            if (savedTop == 0)
                                savedTop = p0.top

                            val diff = savedTop - p0.top
                            val requiredPeekHeight = salesFormBehavior.getPeekHeight() + diff

                            getBinding().content.updateBottomPanelOffset(requiredPeekHeight)
                        }

                        override fun onStateChanged(bottomSheet: View, p1: Int) {
                            if (p1 == BottomSheetBehavior.STATE_HIDDEN) {
                                getBinding().stopTripLayout.visibility = View.GONE
                                val handler = Handler(Looper.getMainLooper())
                                handler.postDelayed({ showBottomSheet(whichBottomSheet) }, 200)
                            }
                        }
                    })

                }
            }
        } else showBottomSheet(whichBottomSheet)
    }

    /**
     * Makes the named sheet visible and non-hideable, sets its peek height from the view, attaches
     * a slide callback that moves the map's bottom offset, and collapses it. Unknown names do
     * nothing.
     */
    private fun showBottomSheet(sheetName: String) {
        when (sheetName) {
            "TravelAcceptance" -> {
                val salesFormBehavior = BottomSheetBehavior
                    .from(getBinding().travelAcceptanceSheet)
                getBinding().travelAcceptanceSheet.visibility = View.VISIBLE
                salesFormBehavior.setHideable(false)
                salesFormBehavior.setPeekHeight(getBinding().travelAcceptanceSheet.getPeekHeight())
                // After 500 ms the map's bottom offset is set to the sheet's peek height; the
                // collapse below happens at once.
                Handler(Looper.getMainLooper()).postDelayed({
                    val pivot = salesFormBehavior.getPeekHeight()
                    getBinding().content.updateBottomPanelOffset(pivot)
                }, 500)

                salesFormBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(p0: View, f1: Float) {
                        if (savedTop == 0) {
                            savedTop = p0.top
                        }

                        val diff = savedTop - p0.top
                        val requiredPeekHeight = salesFormBehavior.getPeekHeight() + diff
                        getBinding().content.updateBottomPanelOffset(requiredPeekHeight)
                    }

                    override fun onStateChanged(bottomSheet: View, p1: Int) {}
                })
                salesFormBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)

            }
            "BeingOnTrip" -> {
                // The travel-acceptance branch does not reset savedTop here; its caller resets it
                // before the transition.
                savedTop = 0
                val salesFormBehavior = BottomSheetBehavior
                    .from(getBinding().beingOnTripSheet)
                getBinding().beingOnTripSheet.visibility = View.VISIBLE
                salesFormBehavior.setHideable(false)
                salesFormBehavior.setPeekHeight(getBinding().beingOnTripSheet.peekHeight)
                Handler(Looper.getMainLooper()).postDelayed({
                    val pivot = salesFormBehavior.getPeekHeight()
                    getBinding().content.updateBottomPanelOffset(pivot)
                }, 500)

                salesFormBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(p0: View, f1: Float) {
                        if (savedTop == 0) {
                            savedTop = p0.top
                        }

                        val diff = savedTop - p0.top
                        val requiredPeekHeight =
                            getBinding().beingOnTripSheet.peekHeight + diff
                        getBinding().content.updateBottomPanelOffset(requiredPeekHeight)
                    }

                    override fun onStateChanged(bottomSheet: View, p1: Int) {}
                })

                salesFormBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)

            }

            "ConfirmDriver" -> {
                savedTop = 0
                val salesFormBehavior = BottomSheetBehavior
                    .from(getBinding().confirmDriverSheet)
                getBinding().confirmDriverSheet.visibility = View.VISIBLE
                salesFormBehavior.setHideable(false)
                salesFormBehavior.setPeekHeight(getBinding().confirmDriverSheet.peekHeight)
                Handler(Looper.getMainLooper()).postDelayed({
                    val pivot = salesFormBehavior.getPeekHeight()
                    getBinding().content.updateBottomPanelOffset(pivot)
                }, 500)

                salesFormBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(p0: View, f1: Float) {
                        if (savedTop == 0) {
                            savedTop = p0.top
                        }

                        val diff = savedTop - p0.top
                        val requiredPeekHeight =
                            getBinding().confirmDriverSheet.peekHeight + diff
                        getBinding().content.updateBottomPanelOffset(requiredPeekHeight)
                    }

                    override fun onStateChanged(bottomSheet: View, p1: Int) {}
                })

                salesFormBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)

            }

            "StopTrip" -> {
                savedTop = 0
                val bottomSheetBehavior = BottomSheetBehavior
                    .from(getBinding().stopTripLayout)
                getBinding().stopTripLayout.visibility = View.VISIBLE
                bottomSheetBehavior.setHideable(false)
                bottomSheetBehavior.setPeekHeight(getBinding().stopTripLayout.getPeekHeight())
                Handler(Looper.getMainLooper()).postDelayed({
                    val pivot = bottomSheetBehavior.getPeekHeight()
                    getBinding().content.updateBottomPanelOffset(pivot)
                }, 500)

                bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(p0: View, f1: Float) {
                        if (savedTop == 0) {
                            savedTop = p0.top
                        }

                        val diff = savedTop - p0.top
                        val requiredPeekHeight =
                            getBinding().stopTripLayout.getPeekHeight() + diff
                        getBinding().content.updateBottomPanelOffset(requiredPeekHeight)
                    }

                    override fun onStateChanged(bottomSheet: View, p1: Int) {}
                })

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)

            }
        }
    }

    private fun openMenu() {
        val data = Bundle().apply {
            putString("environment", "client_menu")
            // The role id is read from TripRole's companion at the moment the menu opens.
            putInt("role_id", TripRole.Companion.roleId)
            putString("supportNumber", navigationViewModel.getSupportNumberValue())
            task?.let { task -> task.id?.let { putInt("taskId", it) } }
        }

        addFragment(MenuFragment().apply { arguments = data })
    }

    private fun setServantPosition(model: TaskTripModel?) {
        // The servant's marker moves only when the update carries a position.
        model?.servant?.position?.let { getBinding().content.updatePosition(it) }
    }

    private fun resetMap() {
        getBinding().content.reset()
    }

    /**
     * The observers on LocationTracker, cancelReason and error stay until viewLifecycleOwner is
     * destroyed.
     */
    private fun removeObservers() {
        sharedViewModel?.pushMessage?.removeObservers(viewLifecycleOwner)
        sharedViewModel?.addressText?.removeObservers(viewLifecycleOwner)
        navigationViewModel.discountCodeResult.removeObservers(viewLifecycleOwner)
        navigationViewModel.paymentMethodsResult.removeObservers(viewLifecycleOwner)
        navigationViewModel.currentPayment.removeObservers(viewLifecycleOwner)
        navigationViewModel.status.removeObservers(viewLifecycleOwner)
        navigationViewModel.profileResult.removeObservers(viewLifecycleOwner)
        navigationViewModel.taskPointResult.removeObservers(viewLifecycleOwner)
        navigationViewModel.eta.removeObservers(viewLifecycleOwner)
        navigationViewModel.price.removeObservers(viewLifecycleOwner)
        navigationViewModel.result.removeObservers(viewLifecycleOwner)

    }

    /**
     * Read from the tracker on every access; the polling loop sends it with each position.
     */
    private val mapZoom: Float
        get() = LocationTracker.getInstance().distance

    private fun getCurrentLocation(): GeoPoint? {
        return LocationTracker.getInstance().geoPoint
    }

    /**
     * Appends 0.0 and the methods only when they are known, then hands the whole eventArgs list to
     * the dialog.
     */
    private fun openChangePayment() {
        paymentMethodsData?.let {
            eventArgs.add(0.0)
            eventArgs.add(it)
        }
        DialogManager.getInstance().updateDialogData("Change_Payment", eventArgs, this)
    }

    private fun hideAllSheets() {
        // Collapses the map's bottom panel and sets the three trip sheets to GONE, so the first
        // transition starts from a clean screen.
        getBinding().content.hideBottomPanel()
        getBinding().beingOnTripSheet.visibility = View.GONE
        getBinding().confirmDriverSheet.visibility = View.GONE
        getBinding().travelAcceptanceSheet.visibility = View.GONE
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // While hidden, the map content is suppressed and EventBus events are not delivered; both
        // resume when shown again.
        getBinding().content.setSuppressed(hidden)
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    override fun onDestroyView() {
        // Polling is not stopped here; it touches only the view model and LocationTracker and
        // keeps running until onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        removeObservers()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Ends the polling loop: the pending callback is removed and both fields are nulled so a
        // running tick cannot reschedule.
        super.onDestroy()
        locationRunnable?.let { handler?.removeCallbacks(it) }
        handler = null
        locationRunnable = null
    }
}
