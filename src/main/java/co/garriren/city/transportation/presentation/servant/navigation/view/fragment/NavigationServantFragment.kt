/*
 * Runs the servant's screen for an active trip. The task comes from the fragment arguments or from
 * NavigationServantViewModel results, and applyTaskState uses the task status to pick a bottom
 * sheet, or to leave for the end or home screen. Sheet changes go through navigationStack and
 * expandSheet, which hides the previous sheet before expanding the next. User actions arrive as
 * RideView callbacks, most of which pair the task id with the current LocationTracker fix before
 * calling the view model, whose LiveData replies lead back into applyTaskState or the sheets.
 * EventBus delivers notifications, permission and activity results, camera moves and
 * cancellations; the fragment registers in onViewCreated and onHiddenChanged and unregisters in
 * onDetach.
 */
package co.garriren.city.transportation.presentation.servant.navigation.view.fragment

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.transport.viewmodel.LocationViewModel
import app.dialogs.DialogManager
import app.model.LocationTracker
import app.utils.hasAllLocationAccess
import app.utils.hasLocationPermission
import app.utils.notifyCityReset
import app.utils.requestLocationPermissions
import app.utils.wakeUpScreen
import app.wrapper.CameraMoveCanceledEvent
import app.wrapper.IntHolder
import events.TripCanceledEvent as CancelTaskEvent
import base.BaseFragment
import app.provider3.MapStyles
import config.ServiceKeys
import app.provider3.TripRole
import navigation.NavigationServantViewModel
import app.ride.view.RideView
import javax.inject.Provider
import viewbinding.ServantNavigationBinding

import co.garriren.city.transportation.core.manager.LocationManager
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.DestinationModel
import co.garriren.city.transportation.presentation.base.model.PushMessageModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.city.transportation.presentation.main.start.model.ToastMessageModel
import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment
import co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSetPositionService
import co.garriren.city.transportation.presentation.servant.end.view.EndFragmentServant
import co.garriren.city.transportation.presentation.servant.home.view.fragment.HomeFragmentServant
import co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.DriverArrivedBottomSheet
import co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.PassengerBoardedBottomSheet
import co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.stoptrip.StopTripLayout
import co.garriren.core.kumap.geometry.GeoPoint

import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler

@Suppress("DEPRECATION")
class NavigationServantFragment : BaseFragment(), RideView {

    /**
     * Non-null only between onCreateView and onDestroyView, so every view access goes through a
     * safe call.
     */
    private var binding: ServantNavigationBinding? = null
    /**
     * Read from the "TASK_ID" argument, where a missing key gives 0. It is later overwritten by
     * applyTaskState from whichever task wins, and it is passed to ServantSetPositionService when
     * that starts.
     */
    private var taskId: Int? = null
    /**
     * Current task that every action reads its id from. Set to null whenever the screen leaves for
     * the end or home fragment, so later callbacks do nothing.
     */
    private var task: TaskTripModel? = null
    /**
     * Injected by TransportationProvider.component.inject in onViewCreated. It must be set before
     * initViewModels runs, or reading it throws.
     */
    lateinit var factory: Provider<ViewModelProvider.Factory>
    private lateinit var navigationViewModel: NavigationServantViewModel
    private var locationViewModel: LocationViewModel? = null
    /**
     * Set by showLoading2 before it asks for end positions. The endPositionsData observer then
     * sends it with endTrip; it stays 0 when no member id was found.
     */
    private var memberId = 0
    /**
     * Lets the map animate to the user only on the first location fix this fragment instance
     * receives.
     */
    private var firstLocation = true
    /**
     * Names of the bottom sheets shown, newest last. Every show call first trims it to its newest
     * entry when it holds more than one, so it holds at most two entries after the call: the sheet to hide and
     * the one to show.
     */
    private val navigationStack = ArrayList<String>()

    /**
     * Returns the first destination whose status is 1 and that has both coordinates. A status-1
     * destination without lat or lng is passed over, and null is returned when there is no task,
     * no list or no match.
     */
    private fun currentDestinationPoint(): GeoPoint? {
        val t = task ?: return null
        val destinations = t.destinations ?: return null
        return destinations.firstNotNullOfOrNull { d ->
            if (d.status == 1) {
                val lat = d.lat
                val lng = d.lng
                if (lat != null && lng != null) GeoPoint(lat.toDouble(), lng.toDouble()) else null
            } else null
        }
    }

    /**
     * Member id comes from the first entry of members when that list has entries, otherwise from
     * the single member. Example: members empty and member.id 42 gives 42. An id of 0 means none
     * was found, and nothing is requested.
     */
    override fun showLoading2() {
        val t = task ?: return

        val members = t.members
        val id = if (!members.isNullOrEmpty()) {
            members[0]?.id?.toInt() ?: 0
        } else {
            t.member?.id?.toInt() ?: 0
        }
        if (id != 0) {
            memberId = id
            t.id?.let {
                // The reply arrives on endPositionsData, whose observer calls endTrip with the
                // memberId set just above.
                navigationViewModel.updatePositions("end", it.toInt())
            }
        }
    }

    override fun onCityReset() {
        notifyCityReset()
    }

    /**
     * Last fix held by the LocationTracker singleton. It may be null before any fix; every server
     * action below is skipped silently in that case.
     */
    fun currentGeoPoint(): GeoPoint? = LocationTracker.getInstance().geoPoint

    override fun onDestinationClick() {
        currentDestinationPoint()?.let { binding?.content?.focusDestination(it) }
    }

    /**
     * Location of the first entry of members only. Unlike showLoading2, it does not fall back to
     * the single member field.
     */
    private fun memberGeoPoint(): GeoPoint? {
        val t = task ?: return null
        val m = t.members.orEmpty().firstOrNull() ?: return null
        val lat = m.lat
        val lng = m.lng
        if (lat == null || lng == null) return null
        return GeoPoint(lat.toDouble(), lng.toDouble())
    }

    /**
     * Restores the map panels and returns both trip-sheet buttons to their normal state. The
     * errorData observer calls it so a failed request does not leave a button stuck in progress.
     */
    private fun resetBottomSheets() {
        binding?.content?.showPanels()
        binding?.beingOnTripSheet?.resetEndTripButton()
        binding?.beingOnTripSheet?.resetStopTripButton()
    }

    /**
     * The cancel request is sent only when a task id and a fix both exist, but the reason dialog
     * is dismissed in every case.
     */
    override fun onCancelReasonSelected(integer: Int?) {
        task?.id?.let { taskId ->
            val p = currentGeoPoint()
            if (p != null) {
                navigationViewModel.cancelTask(
                    taskId.toInt(),
                    p.latitude,
                    p.longitude,
                    integer
                )
            }
        }
        DialogManager.getInstance().dismissDialog("Cancel_Reason")
    }

    /**
     * Without permission it only requests it; the permission and activity result handlers below
     * call this method again. With permission, location updates start only when the shared
     * LocationViewModel reports GPS on, otherwise the inactive-GPS dialog is shown.
     */
    private fun checkLocationAndPermission() {
        val context = context ?: return

        if (!hasLocationPermission(context, false)) {
            requestLocationPermissions()
        } else {
            val isGpsEnabled = locationViewModel?.isGpsEnabled == true
            if (isGpsEnabled) {
                LocationManager.start(context)
            } else {
                DialogManager.getInstance().showDialog("Inactive_Gps", null, this)
            }
        }
    }

    /**
     * Leaves for the end screen. Observers are removed before task is cleared, so a late LiveData
     * value cannot bring the trip sheets back on a screen that is being replaced.
     */
    private fun endServantTask(model: TaskTripModel) {
        ServantSetPositionService.stop(requireContext())
        DialogManager.getInstance().dismissDialog("Servant_Change_Destination")
        DialogManager.getInstance().clearDialog("Servant_Change_Destination")
        unobserveAll()
        task = null
        navigationViewModel.saveTripId(null)
        binding?.content?.clearLocationMarker()
        replaceFragment(EndFragmentServant(model))
    }

    /**
     * Sends endStopTrip for the current task at the current fix. It does nothing without a task id
     * or a fix.
     */
    override fun hideLoading4() {
        val t = task
        t?.id?.let { taskId ->
            val p = currentGeoPoint()
            if (p != null) {
                navigationViewModel.endStopTrip(
                    taskId.toInt(),
                    p.latitude,
                    p.longitude
                )
            }
        }
    }

    /**
     * Asks for the reasons and opens the dialog at once. The cancelReasonsData observer fills the
     * dialog once the list arrives.
     */
    override fun onCancelClick() {
        navigationViewModel.getCancelReason()
        DialogManager.getInstance().showDialog("Cancel_Reason", null, this)
    }

    /**
     * Only push types 211 and 214 are handled, and only when they carry a toast message. The view
     * model is told the request was delivered, then showToast opens the change dialog.
     */
    private fun handlePushMessage(message: PushMessageModel?) {

        if (message == null) return

        when (message.type) {
            211 -> {
                message.toastMessage?.let {
                    task?.id?.let { taskId -> navigationViewModel.deliverChangeCourseRequest(taskId.toInt()) }
                    showToast(it)
                }
            }
            214 -> {
                message.toastMessage?.let {
                    task?.id?.let { taskId -> navigationViewModel.deliverChangeDestinationRequest(taskId.toInt()) }
                    showToast(it)
                }
            }
        }
    }

    /**
     * Marks the dialog's accept button first. The server reply is handled by the codeData and
     * messageData observers, which close the dialog.
     */
    override fun onChangeDestinationAccept() {
        DialogManager.getInstance().onServantDestinationButton("Servant_Change_Destination", "accept")
        task?.id?.let { taskId ->
            val p = currentGeoPoint()
            if (p != null) {
                navigationViewModel.changeDestinationAccept(
                    taskId.toInt(),
                    p.latitude,
                    p.longitude
                )
            }
        }
    }

    /**
     * Removes the observers of the nine listed view-model LiveData and of the shared push
     * messages. errorData, cancelReasonsData, error and the location tracker stay observed until
     * the view lifecycle ends.
     */
    fun unobserveLiveData() {
        navigationViewModel.codeData.removeObservers(viewLifecycleOwner)
        navigationViewModel.messageData.removeObservers(viewLifecycleOwner)
        navigationViewModel.getTaskTripData().removeObservers(viewLifecycleOwner)
        navigationViewModel.resultData.removeObservers(viewLifecycleOwner)
        navigationViewModel.arriveTaskData.removeObservers(viewLifecycleOwner)
        navigationViewModel.startTaskData.removeObservers(viewLifecycleOwner)
        navigationViewModel.positionsData.removeObservers(viewLifecycleOwner)
        navigationViewModel.endPositionsData.removeObservers(viewLifecycleOwner)
        navigationViewModel.profileTableData.removeObservers(viewLifecycleOwner)

        activity?.let {
            // The push LiveData belongs to the activity-scoped LocationViewModel, so its observers
            // are removed explicitly rather than being left to the view model.
            locationViewModel?.pushMessage?.removeObservers(viewLifecycleOwner)
        }
    }

    fun unobserveAll() {
        // LiveData
        unobserveLiveData()
    }


    /**
     * Same flow as onChangeDestinationAccept, but it calls changeCourseAccept.
     */
    override fun onChangeCourseAccept() {
        DialogManager.getInstance().onServantDestinationButton("Servant_Change_Destination", "accept")
        task?.id?.let { taskId ->
            val p = currentGeoPoint()
            if (p != null) {
                navigationViewModel.changeCourseAccept(
                    taskId.toInt(),
                    p.latitude,
                    p.longitude
                )
            }
        }
    }

    /**
     * Builds the navigator dialog list: the current fix when known, then the target for the
     * status. Status 2 adds the member's location; statuses 4, 5 and 10 add the active
     * destination; any other status adds no target.
     */
    private fun openNavigator() {

        val list = ArrayList<Any>().apply {
            currentGeoPoint()?.let(::add)
            if (task?.status == 2) {
                memberGeoPoint()?.let(::add)
            } else if (task?.status == 4) {
                currentDestinationPoint()?.let(::add)
            }else if (task?.status == 10) {
                currentDestinationPoint()?.let(::add)
            }else if (task?.status == 5) {
                currentDestinationPoint()?.let(::add)
            }
        }
        DialogManager.getInstance().showDialog("Navigator", list, null)
    }

    override fun onCenterMapClick() {
        binding?.content?.centerOnPoint(currentGeoPoint())
    }

    /**
     * Wakes the screen even when newTask is null, then renders the task's status. Callers include
     * onViewCreated and the startTaskData, getTaskTripData and resultData observers.
     */
    private fun applyTaskState(newTask: TaskTripModel?) {
        context?.let { wakeUpScreen(it) }

        if (newTask == null) return

        // keep the current task unless the new one is at least as recent
        task = if (task?.id != null) {
            // Example: current id 7 and new id 9 takes the new task; new id 5 keeps id 7 and
            // returns below without redrawing. A new task without an id is compared as 0.
            if (task?.id!!.toInt() <= newTask.id?.toInt() ?: 0) newTask else task
        } else newTask

        taskId = task?.id?.toInt()
        // Identity check: nothing is redrawn when the older current task was kept.
        if (task !== newTask) return

        binding?.content?.setServiceType(newTask.key)
        resetBottomSheets()
        binding?.content?.showTask(newTask)

        MapStyles.setOnTrip(true)
        // Each status picks one sheet: 2 DriverArrived, 3 ConfirmDriver, 4 BeingOnTrip, 5 and 10
        // StopTrip. 20 goes to the end screen, and any other status returns to the servant home
        // screen.
        when (newTask.status) {
            2 -> showDriverArrived(newTask)
            3 -> showConfirmDriver(newTask)
            4 -> {
                binding?.content?.resetState()
                binding?.stopTripLayout?.hideContinueButton()
                // When the status-4 task carries a change request, the dialog is shown. The trip
                // sheet is added only if no sheet has been shown yet, so an existing sheet stays
                // under the dialog.
                if (newTask.toastMessageModel != null) {
                    showToast(newTask.toastMessageModel!!)
                    if (navigationStack.size == 0) {
                        showBeingOnTrip(newTask)
                    }
                } else {
                    showBeingOnTrip(newTask)
                }
            }
            5,10 -> {
                binding?.content?.resetState()
                showStopTrip(newTask)
            }
            20 -> {
                // Trip mode is switched off and the page-range event is posted with false, the
                // opposite of the true sent from onViewCreated.
                MapStyles.setOnTrip(false)
                EventBus.getDefault().post(
                    CityEventHandler.PageRangeEvent(
                        MapStyles.getCityId(),
                        MapStyles.getServiceId(), "", "", false
                    )
                )
                endServantTask(newTask)
            }
            else -> {
                // Same exit as endFromService, except that the chat channel comes from newTask
                // rather than from the cleared task.
                MapStyles.setOnTrip(false)
                context?.let { ServantSetPositionService.stop(it) }
                unobserveAll()
                navigationViewModel.saveTripId(null)
                task = null
                val bundle = Bundle()
                bundle.putInt("SERVICE_ID", MapStyles.getServiceId())
                val home = HomeFragmentServant()
                home.arguments = bundle
                replaceFragment(home)

                EventBus.getDefault().post(
                    CityEventHandler.PageRangeEvent(
                        MapStyles.getCityId(),
                        MapStyles.getServiceId(), "", "", false
                    )
                )

                EventBus.getDefault().post(CityEventHandler.PayloadEvent(newTask.chat?.channelId))
            }
        }

        // Runs after the when block for every status, including the ones that just replaced this
        // fragment; binding is still set at that point because the view is not yet destroyed.
        binding?.content?.updateTaskView(newTask)
    }

    /**
     * The location model is scoped to the activity, so its state, such as push messages and GPS
     * status, is shared with other fragments there. The navigation model is scoped to this
     * fragment. The !! throws if the fragment is not attached.
     */
    private fun initViewModels() {
        locationViewModel = activity?.let {
            ViewModelProvider(it, factory.get())
                .get(LocationViewModel::class.java)
        }!!

        navigationViewModel = ViewModelProvider(this, factory.get())
            .get(NavigationServantViewModel::class.java)
    }

    private fun observeLiveData() {

        // End positions, requested by showLoading2, finish the trip only while the task status is
        // 4 and a fix exists. The position service is stopped for a one-way task with at most one
        // active destination.
        navigationViewModel.endPositionsData.observe(viewLifecycleOwner) { points ->
            task?.let { t ->
                val cur = currentGeoPoint()
                if (cur != null && t.status == 4) {
                    val taskId = t.id
                    if (taskId != null) {
                        navigationViewModel.endTrip(
                            taskId.toInt(),
                            memberId,
                            cur.latitude,
                            cur.longitude,
                            points
                        )
                    }
                }
                val ctx = context
                if (ctx != null && t.twoWay == 0 && !hasMultipleDestinations(t.destinations)) {
                    ServantSetPositionService.stop(ctx)
                }
            }
        }


        // Each fix moves the map marker. The first fix also centers the map on the user.
        LocationTracker.getInstance().locationLiveData.let { itemData ->

            itemData.observe(viewLifecycleOwner, Observer { location ->

                // map ilk fokusu
                if (firstLocation) {
                    firstLocation = false
                    if (location != null) {
                        binding?.content?.animateToPoint(GeoPoint(location.latitude, location.longitude))
                    }
                }

                binding?.content?.onLocationChanged(location)

                val sequence = navigationViewModel.supportNumberValue
                // The support number is asked for, from this fix, until it is known.
                if (sequence.isNullOrEmpty()) {
                    navigationViewModel.getSupportNumber(location.latitude, location.longitude)
                }
            })
        }

        // Messages parsed by the shared LocationViewModel are handled here, and handlePushMessage
        // ignores nulls.
        locationViewModel?.pushMessage?.observe(viewLifecycleOwner) { push ->
            push?.let { handlePushMessage(it) }
        }

        // After arrival, a status-20 task ends the trip. Any other status hides the trip sheet and
        // moves to the StopTrip sheet.
        navigationViewModel.arriveTaskData.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                if (t.status == 20) {
                    endServantTask(t)
                }else {
                    binding?.beingOnTripSheet?.resetEndTripButton()
                    binding?.deliveryLayout?.acceptButton?.hideInProcessMode()
                    binding?.beingOnTripSheet?.setVisibility(View.GONE)

                    showStopTrip(t)
                }
            }
        }

        // Redraws the started task first, then forces the trip sheet visible with its end button
        // reset.
        navigationViewModel.startTaskData.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                applyTaskState(t)
                binding?.beingOnTripSheet?.resetEndTripButton()
                binding?.beingOnTripSheet?.setVisibility(View.VISIBLE)
            }
        }

        navigationViewModel.getTaskTripData().observe(viewLifecycleOwner) { t ->
            if (t != null) {
                // Setting task first makes the id comparison in applyTaskState pass, so a task
                // loaded from the server always replaces the current one.
                task = t
                applyTaskState(t)
            }
        }

        // Only successful results redraw; a result with error set is ignored here.
        navigationViewModel.resultData.observe(viewLifecycleOwner) { res ->
            if (res != null && !res.error) {
                applyTaskState(res.task)
            }
        }

        // codeData and messageData are handled the same way: close the change dialog, show the
        // text and return to the trip sheet for the current task.
        navigationViewModel.codeData.observe(viewLifecycleOwner) { s ->
            if (s != null) {
                DialogManager.getInstance().dismissDialog("Servant_Change_Destination")
                DialogManager.getInstance().clearDialog("Servant_Change_Destination")
                Toast.makeText(context, s, Toast.LENGTH_LONG).show()
                showBeingOnTrip(task)
            }
        }

        navigationViewModel.messageData.observe(viewLifecycleOwner) { s ->
            if (s != null) {
                DialogManager.getInstance().dismissDialog("Servant_Change_Destination")
                DialogManager.getInstance().clearDialog("Servant_Change_Destination")
                Toast.makeText(context, s, Toast.LENGTH_LONG).show()
                showBeingOnTrip(task)
            }
        }

        // The menu opens only once the profile table has loaded, which onMenuClick starts.
        navigationViewModel.profileTableData.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                openMenu()
            }
        }

        // Code "401" posts a city-selection event. Every other error resets the sheets' buttons.
        navigationViewModel.errorData.observe(viewLifecycleOwner) { t ->
            if (t?.code == "401") {
                EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
            }else {
                resetBottomSheets()
            }
        }

        // The whole reasons value becomes the single entry of the dialog's argument list.
        navigationViewModel.cancelReasonsData.observe(viewLifecycleOwner) { items ->

            val list = ArrayList<Any>()

            list.add(items)
            DialogManager.getInstance().updateDialogData("Cancel_Reason", list, this)
        }

        // Error code "10" posts a city-selection event, and "02E404" leaves the trip via
        // endFromService. A toast with the message is shown in every case.
        navigationViewModel.error.observe(viewLifecycleOwner) { error ->
            if (error?.errorCode == "10") {
                EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
            }
            Toast.makeText(context, error?.message, Toast.LENGTH_LONG).show()
            if (error?.errorCode == "02E404") {
                endFromService()
            }
        }
    }

    override fun onNavigatorClick() {
        openNavigator()
    }

    /**
     * Focuses the first member's location, and does nothing when it is unknown.
     */
    override fun onOriginClick() {
        memberGeoPoint()?.let { binding?.content?.focusOrigin(it) }
    }

    override fun onMyLocationClick() {
        binding?.content?.animateToPoint(currentGeoPoint())
    }

    /**
     * Passes the support number and, when a task exists, its id to the ticket screen, which is
     * added on top rather than replacing this fragment.
     */
    override fun openTicket() {
        val bundle = Bundle()
        bundle.putString("supportNumber", navigationViewModel.supportNumberValue)
        task?.id?.let { bundle.putInt("taskId", it) }
        val fragment = TicketFragment()
        fragment.arguments = bundle
        addFragment(fragment)
    }

    /**
     * Requires the first member to have an id and a current fix to exist, but only the task id and
     * the coordinates are sent.
     */
    override fun onStartTrip() {
        task?.let { t ->
            val memberId = t.members?.firstOrNull()?.id
            if (memberId != null) {
                val cur = currentGeoPoint()
                if (cur != null) {
                    t.id?.let { taskId ->
                        navigationViewModel.startTrip(
                            taskId.toInt(),
                            cur.latitude,
                            cur.longitude
                        )
                    }
                }

            }
        }
    }

    override fun onArrived() {
        task?.id?.let { taskId ->
            val cur = currentGeoPoint()
            if (cur != null) {
                // A missing member id is sent as 0.
                navigationViewModel.arriveTrip(taskId.toInt(), task?.members?.firstOrNull()?.id?.toInt() ?: 0, cur.latitude, cur.longitude)
            }
        }
    }

    override fun onSupportClick() {
        openTicket()
    }

    /**
     * Marks the reject button, then sends the rejection with the current fix; without a fix only
     * the button is marked.
     */
    override fun onChangeCourseReject() {
        DialogManager.getInstance().onServantDestinationButton("Servant_Change_Destination", "reject")
        task?.id?.let { taskId ->
            val p = currentGeoPoint()
            if (p != null) {
                navigationViewModel.changeCourseReject(
                    taskId.toInt(),
                    p.latitude,
                    p.longitude
                )
            }
        }
    }

    /**
     * Only starts loading; the profileTableData observer opens the menu.
     */
    override fun onMenuClick() {
        navigationViewModel.loadProfileTable()
    }

    // The content's top-end menu button (LayoutContentMain's BottomPanelView) reports here.
    override fun updateLocation() = onMenuClick()

    /**
     * Fits the map around the current fix for the task status; it needs both a status and a fix.
     * The slide callbacks of the sheets call it.
     */
    private fun centerMapOnStatus() {
        task?.let { t ->
            t.status?.let { status ->
                val p = currentGeoPoint()
                if (p != null) {
                    binding?.content?.fitBounds(p, status)
                }
            }
        }
    }

    /**
     * Only events whose serviceId matches the notification tag are parsed; the shared
     * LocationViewModel turns the payload into a push message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationReceived(event: CityEventHandler.ServiceEvent) {
        if (event.serviceId == MapStyles.getNotificationTag()) {
            locationViewModel?.parsePushMessage(event.payload)
        }
    }

    /**
     * The location check is repeated only for request code 13 returning RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResult(event: CityEventHandler.ActivityResultEvent) {
        if (event.requestCode == 13 && event.resultCode == Activity.RESULT_OK) {
            checkLocationAndPermission()
        }
    }

    /**
     * Camera events are passed on to the map content unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveStartedEvent(event: IntHolder) {
        binding?.content?.onCameraMoveStarted(event.value)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraMoveCanceledEvent(event: CameraMoveCanceledEvent) {
        binding?.content?.onCameraMoveCanceled()
    }

    /**
     * Reads the starting task before the view exists. onViewCreated renders it later; getInt gives
     * 0 when "TASK_ID" is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        arguments?.let {
            taskId = it.getInt("TASK_ID")
            task = it.getParcelable("TASK")
        }
        binding = ServantNavigationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Observers are removed while viewLifecycleOwner is still available, before super runs;
     * binding is cleared last.
     */
    override fun onDestroyView() {
        unobserveLiveData()
        super.onDestroyView()
        binding = null
    }

    /**
     * Unregistering happens only here, so a hidden fragment keeps receiving bus events until it is
     * detached.
     */
    override fun onDetach() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetach()
    }

    override fun onDismiss() {
        DialogManager.getInstance().dismissDialog("Permission")
    }
    /**
     * Registers again when the fragment becomes visible after it was unregistered.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionResult(event: CityEventHandler.PermissionsResultEvent) {
        // Repeats the location check only when the first result of request code 13 was granted.
        if (event.requestCode == 13) {
            if (event.grantResults.isNotEmpty() && event.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLocationAndPermission()
            }
        }
    }

    /**
     * A trip cancelled elsewhere clears the task and saved trip id and returns to the servant home
     * screen for the current service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelTask(event: CancelTaskEvent) {
        MapStyles.setOnTrip(false)
        unobserveAll()
        navigationViewModel.saveTripId(null)
        task = null
        val bundle = Bundle()
        bundle.putInt("SERVICE_ID", MapStyles.getServiceId())
        val home = HomeFragmentServant()
        home.arguments = bundle
        replaceFragment(home)
    }

    /**
     * Order matters. The stack is cleared, the bus registered and dependencies injected before the
     * view models are created, and observers attach before applyTaskState renders the task from
     * the arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navigationStack.clear()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        TransportationProvider.component.inject(this)

        // All sheets start hidden, so the first show call expands its sheet directly from an empty
        // stack.
        hideAllSheets()

        initViewModels()
        observeLiveData()

        applyTaskState(task)

        context?.let { locationViewModel?.initLocation(it) }

        checkLocationAndPermission()

        // Asks for the support number now if a fix already exists. Otherwise the location observer
        // asks on the next fix.
        currentGeoPoint()?.let { navigationViewModel.getSupportNumber(it.latitude, it.longitude) }

        binding?.content?.setListener(this)
        binding?.content?.setCurrentTask(task)

        checkPermission()
        // Starts sending the servant's position for the task, using 0 when no task id is known.
        ServantSetPositionService.start(requireContext(), taskId ?: 0)
        EventBus.getDefault().post(
            CityEventHandler.PageRangeEvent(
                MapStyles.getCityId(),
                MapStyles.getServiceId(), "", "", true
            )
        )
    }

    /**
     * Opens chat only when the task has a channel id, passing this fragment and the "servant"
     * role.
     */
    override fun onChatClick() {
        task?.chat?.channelId?.let {
            EventBus.getDefault().post(
                CityEventHandler.RoleAssignedEvent(it, this, "servant")
            )
        }
    }

    override fun onAccountSelected(accountNumber: String, s: String?) {

    }

    /**
     * Leaves the trip for the servant home screen. The channel id is read before task is cleared,
     * because the payload event needs it afterwards.
     */
    private fun endFromService() {
        val channelId = task?.chat?.channelId
        MapStyles.setOnTrip(false)
        context?.let { ServantSetPositionService.stop(it) }
        unobserveAll()
        navigationViewModel.saveTripId(null)
        task = null
        val bundle = Bundle()
        bundle.putInt("SERVICE_ID", MapStyles.getServiceId())
        val home = HomeFragmentServant()
        home.arguments = bundle
        replaceFragment(home)

        EventBus.getDefault().post(
            CityEventHandler.PageRangeEvent(
                MapStyles.getCityId(),
                MapStyles.getServiceId(), "", "", false
            )
        )

        EventBus.getDefault().post(CityEventHandler.PayloadEvent(channelId))
    }

    /**
     * Menu arguments carry the servant environment, the role id, the support number and the task
     * id when present.
     */
    private fun openMenu() {
        val bundle = Bundle()
        bundle.putString("environment", "servant_menu")
        bundle.putInt("role_id", TripRole.getRoleId())
        bundle.putString("supportNumber", navigationViewModel.supportNumberValue)
        task?.id?.let { bundle.putInt("taskId", it) }
        val menu = MenuFragment()
        menu.arguments = bundle
        addFragment(menu)
    }

    /**
     * Shows the permission dialog when the fuller location access check fails; onDismiss closes
     * it.
     */
    fun checkPermission() {
        context?.let { context ->
            if (!hasAllLocationAccess(context)) {
                DialogManager.getInstance().showDialog("Permission", null, this)
            }
        }
    }

    override fun onServiceTypeSelected(b: ServiceTypeModel) {

    }

    override fun onSwitchChanged(z: Boolean) {
        
    }

    /**
     * Example: destination statuses 1, 1 and 2 count 2, which returns true; a null list returns
     * false.
     */
    private fun hasMultipleDestinations(list: List<DestinationModel>?): Boolean {
        if (list == null) return false
        // status == 1 olanları say
        val count = list.count { it.status == 1 }
        // 2 və ya daha çoxdursa true
        return count > 1
    }

    /**
     * Marks the reject button, then sends changeDestinationReject with the current fix when one
     * exists.
     */
    override fun onChangeDestinationReject() {
        DialogManager.getInstance().onServantDestinationButton("Servant_Change_Destination", "reject")
        task?.id?.let { taskId ->
            val p = currentGeoPoint()
            if (p != null) {
                navigationViewModel.changeDestinationReject(
                    taskId.toInt(),
                    p.latitude,
                    p.longitude
                )
            }
        }
    }

    /**
     * Also called from the codeData and messageData observers. New data is set and the sheet
     * expanded only when BeingOnTrip is not already the newest entry. The update step below runs
     * in both cases, including right after a first show.
     */
    fun showBeingOnTrip(task: TaskTripModel?) {

        binding?.beingOnTripSheet?.setVisibility(View.VISIBLE)

        // A stack of two entries is trimmed to its newest entry, so expandSheet hides that sheet
        // before showing this one.
        if (navigationStack.isNotEmpty() && navigationStack.size > 1) {
            navigationStack.subList(0, navigationStack.size - 1).clear()
        }

        if (navigationStack.isEmpty() || navigationStack[navigationStack.size - 1] != "BeingOnTrip") {
            navigationStack.add("BeingOnTrip")
            // Delivery tasks use the delivery layout; every other key uses the regular trip sheet.
            if (task?.key == ServiceKeys.deliveryKey()) {
                binding?.deliveryLayout?.setData(task)
                binding?.deliveryLayout?.setListener(this)
            }else {
                binding?.beingOnTripSheet?.setData(task)
                binding?.beingOnTripSheet?.setListener(this)
            }
            expandSheet("BeingOnTrip")
        }

        if (navigationStack.isNotEmpty()) {
            if (navigationStack[navigationStack.size - 1] == "BeingOnTrip") {
                if (task?.key == ServiceKeys.deliveryKey()) {
                    binding?.deliveryLayout?.updateData(task)
                }else {
                    binding?.beingOnTripSheet?.updateTrip(task)
                }
            }
        }
    }

    /**
     * With zero or one stack entry the sheet is shown at once. Otherwise the sheet named by the
     * second-newest entry is hidden, and the new one is shown 200 ms after the hide finishes.
     * Example: [ConfirmDriver, StopTrip] hides the passenger-boarded sheet, then expands StopTrip.
     */
    private fun expandSheet(s: String) {

        if (navigationStack.isEmpty() || navigationStack.size == 1) {
            onSheetShown(s)
        } else if (navigationStack.isNotEmpty() && navigationStack.size != 1) {
            val lastState = navigationStack[navigationStack.size - 2]

            when (lastState) {
                "ConfirmDriver" -> {
                    val bottomSheet: PassengerBoardedBottomSheet? = binding?.passengerBoardedSheet
                    if (bottomSheet != null) {
                        val behavior = BottomSheetBehavior.from(bottomSheet)
                        // A sheet must be hideable before STATE_HIDDEN can be set; onSheetShown
                        // turns hideable off again for the sheet it shows.
                        behavior.isHideable = true
                        behavior.state = BottomSheetBehavior.STATE_HIDDEN
                        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                                    bottomSheet.visibility = View.GONE
                                    // Each hide callback removes itself once it fires, so it
                                    // cannot trigger a second show.
                                    behavior.removeBottomSheetCallback(this)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        // Növbəti state-i aç
                                        onSheetShown(s)
                                    }, 200)
                                }
                            }

                            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            }
                        })
                    }
                }
                "BeingOnTrip" -> {

                    // Which sheet gets hidden follows the current task's key, the same choice
                    // onSheetShown made when it showed the sheet.
                    if (task?.key == ServiceKeys.deliveryKey()) {
                        val bottomSheet = binding?.deliveryLayout
                        if (bottomSheet != null) {
                            val behavior = BottomSheetBehavior.from(bottomSheet)
                            behavior.isHideable = true
                            behavior.state = BottomSheetBehavior.STATE_HIDDEN
                            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                                override fun onStateChanged(bottomSheet: View, newState: Int) {
                                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                                        bottomSheet.visibility = View.GONE
                                        behavior.removeBottomSheetCallback(this)
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            // Növbəti state-i aç
                                            onSheetShown(s)
                                        }, 200)
                                    }
                                }

                                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                                }
                            })
                        }
                    }else {
                        val bottomSheet = binding?.beingOnTripSheet
                        if (bottomSheet != null) {
                            val behavior = BottomSheetBehavior.from(bottomSheet)
                            behavior.isHideable = true
                            behavior.state = BottomSheetBehavior.STATE_HIDDEN
                            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                                    Log.e("navigation_fragment", "top:" + bottomSheet.top)
                                }

                                override fun onStateChanged(bottomSheet: View, newState: Int) {
                                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                                        bottomSheet.visibility = View.GONE
                                        behavior.removeBottomSheetCallback(this)
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            // Növbəti state-i aç
                                            onSheetShown(s)
                                        }, 200)
                                    }
                                }
                            })
                        }
                    }

                }

                "StopTrip" -> {
                    val bottomSheet: StopTripLayout? = binding?.stopTripLayout
                    if (bottomSheet != null) {
                        val behavior = BottomSheetBehavior.from(bottomSheet)
                        behavior.isHideable = true
                        behavior.state = BottomSheetBehavior.STATE_HIDDEN
                        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            }
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                                    bottomSheet.visibility = View.GONE
                                    behavior.removeBottomSheetCallback(this)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        // Növbəti state-i aç
                                        onSheetShown(s)
                                    }, 200)
                                }
                            }
                        })
                    }
                }

                "DriverArrived" -> {
                    val bottomSheet: DriverArrivedBottomSheet? = binding?.driverArrivedSheet
                    if (bottomSheet != null) {
                        val behavior = BottomSheetBehavior.from(bottomSheet)
                        behavior.isHideable = true
                        behavior.state = BottomSheetBehavior.STATE_HIDDEN
                        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onSlide(bottomSheet: View, slideOffset: Float) {

                            }
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                                    bottomSheet.visibility = View.GONE
                                    behavior.removeBottomSheetCallback(this)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        // Növbəti state-i aç
                                        onSheetShown(s)
                                    }, 200)
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Makes the named sheet visible, not hideable and expanded. The DriverArrived sheet re-fits
     * the map on every slide; the regular trip sheet re-fits it only near the bottom.
     */
    private fun onSheetShown(s: String) {
        when (s) {
            "DriverArrived" -> {
                val bottomSheet: DriverArrivedBottomSheet? = binding?.driverArrivedSheet
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    bottomSheet.visibility = View.VISIBLE
                    behavior.isHideable = false
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                           centerMapOnStatus()
                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                        }
                    })
                }
            }
            "ConfirmDriver" -> {
                val bottomSheet: PassengerBoardedBottomSheet? = binding?.passengerBoardedSheet
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    bottomSheet.visibility = View.VISIBLE
                    behavior.isHideable = false
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            "BeingOnTrip" -> {

                if (task?.key == ServiceKeys.deliveryKey()) {
                    val bottomSheet = binding?.deliveryLayout
                    if (bottomSheet != null) {
                        val behavior = BottomSheetBehavior.from(bottomSheet)
                        bottomSheet.visibility = View.VISIBLE
                        behavior.isHideable = false
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }else {
                    val bottomSheet = binding?.beingOnTripSheet
                    if (bottomSheet != null) {
                        val behavior = BottomSheetBehavior.from(bottomSheet)
                        bottomSheet.visibility = View.VISIBLE
                        behavior.isHideable = false
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                                // Example: height 600 and top 560 gives 40, under 50, so the map
                                // is re-fitted; top 500 gives 100 and nothing happens.
                                if (bottomSheet.height - bottomSheet.top < 50) {
                                   centerMapOnStatus()
                                }
                            }

                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                            }
                        })
                    }
                }
            }

            "StopTrip" -> {
                val bottomSheet: StopTripLayout? = binding?.stopTripLayout
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    bottomSheet.visibility = View.VISIBLE
                    behavior.isHideable = false
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED

                }
            }
        }
    }

    /**
     * Trims the stack to its newest entry and stops when ConfirmDriver is already showing.
     * Otherwise it binds the passenger-boarded sheet and expands it.
     */
    private fun showConfirmDriver(task: TaskTripModel?) {

        if (navigationStack.isNotEmpty() && navigationStack.size > 1) {
            navigationStack.subList(0, navigationStack.size - 1).clear()
        }

        if (navigationStack.isNotEmpty()) {
            if (navigationStack[navigationStack.size - 1] == "ConfirmDriver") {
                return
            }
        }

        navigationStack.add("ConfirmDriver")
        binding?.passengerBoardedSheet?.setData(task)
        binding?.passengerBoardedSheet?.setListener(this)
        expandSheet("ConfirmDriver")
    }
    /**
     * Same stack handling as showConfirmDriver. It also sets the pickup address when the chosen
     * member has one.
     */
    private fun showDriverArrived(task: TaskTripModel?) {

        if (navigationStack.isNotEmpty() && navigationStack.size > 1) {
            navigationStack.subList(0, navigationStack.size - 1).clear()
        }

        if (navigationStack.isNotEmpty()) {
            if (navigationStack[navigationStack.size - 1] == "DriverArrived") {
                return
            }
        }

        navigationStack.add("DriverArrived")
        // the single member is used only when the task has no member list
        val members = task?.members
        // A non-null but empty members list gives no member, so no address is set.
        val member = if (members != null) members.firstOrNull() else task?.member
        if (member?.address != null) {
            binding?.driverArrivedSheet?.setAddress(member.address!!)
        }
        binding?.driverArrivedSheet?.setData(task)
        binding?.driverArrivedSheet?.setListener(this)
        expandSheet("DriverArrived")
    }
    /**
     * When StopTrip is already the newest entry, the sheet is only rebound with the new task and
     * not expanded again.
     */
    private fun showStopTrip(task: TaskTripModel?) {

        if (navigationStack.isNotEmpty() && navigationStack.size > 1) {
            navigationStack.subList(0, navigationStack.size - 1).clear()
        }

        if (navigationStack.isNotEmpty()) {
            if (navigationStack[navigationStack.size - 1] == "StopTrip") {
                if (navigationStack.isNotEmpty()) {
                    if (navigationStack[navigationStack.size - 1] == "StopTrip") {
                        binding?.stopTripLayout?.bind(task, MapStyles.getCityId())
                        binding?.stopTripLayout?.setListener(this)
                    }
                }
                return
            }
        }
        navigationStack.add("StopTrip")
        binding?.stopTripLayout?.bind(task, MapStyles.getCityId())
        binding?.stopTripLayout?.setListener(this)
        expandSheet("StopTrip")
    }

    /**
     * Hides every sheet and leaves only the map. It does not touch navigationStack, which
     * onViewCreated clears on its own.
     */
    private fun hideAllSheets() {

        binding?.content?.showMapOnly()
        binding?.deliveryLayout?.setVisibility(View.GONE)
        binding?.beingOnTripSheet?.setVisibility(View.GONE)
        binding?.passengerBoardedSheet?.setVisibility(View.GONE)
        binding?.driverArrivedSheet?.setVisibility(View.GONE)
        binding?.stopTripLayout?.setVisibility(View.GONE)
    }
    /**
     * The stop button is reset before the request, then stopTrip is sent with the current fix.
     */
    override fun onStopTrip(onlyStop: Int) {
        binding?.beingOnTripSheet?.resetStopTripButton()
        task?.id?.let { taskId ->
            val p = currentGeoPoint()
            if (p != null) {
                navigationViewModel.stopTrip(
                    taskId.toInt(),
                    p.latitude,
                    p.longitude
                )
            }
        }
    }

    /**
     * The argument list starts with a dialog mode, then adds values in a fixed order. A missing
     * value is skipped, not replaced, so the values after it move up one position. Unknown keys
     * leave the list empty.
     */
    private fun showToast(body: ToastMessageModel) {

        val argsList = ArrayList<Any>()

        when (body.key) {
            "changeDestination" -> {
                argsList.add("NewDestination")
                // Prices become decimal strings: a so-far price of 12 gives "12.0".
                body.data?.so_far?.price?.let { argsList.add(it.toFloat().toString()) }
                body.data?.so_far?.currency?.let { argsList.add(it) }
                body.ttl?.let { argsList.add(it.toInt()) }
                body.data?.so_far?.address?.let { argsList.add(it) }
                body.data?.newDestination?.price?.let { argsList.add(it.toDouble().toString()) }
                body.data?.newDestination?.currency?.let { argsList.add(it) }
                body.data?.total?.price?.let { argsList.add(it.toFloat().toString()) }
                var percentageValue = ""
                val offerValue = body.data?.total?.offer?.value?.toInt()
                if (offerValue != null && offerValue > 0) {
                    var vp = body.data?.total?.offer?.text.toString()
                    // Every "@" in the offer text becomes the offer value: text "@% off" with
                    // value 10 gives "10% off". The value stays empty when the offer is missing or
                    // not positive.
                    percentageValue = vp.replace("@", offerValue.toString(), false)
                }
                argsList.add(percentageValue)
            }

            "changeCourse" -> {
                argsList.add("WithoutDestination")
                body.data?.so_far?.price?.let { argsList.add(it.toFloat().toString()) }
                body.data?.so_far?.currency?.let { argsList.add(it) }
                body.ttl?.let { argsList.add(it.toInt()) }
            }
        }

        // The dialog id matches the one that the accept and reject handlers and the code and
        // message observers dismiss.
        DialogManager.getInstance().showDialog("Servant_Change_Destination", argsList, this)
    }

}
