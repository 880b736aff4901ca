/*
 * Shows a waiting screen for a placed request and acts on the first outcome, which can come from a
 * countdown, a cancel action, a push message or a cancel result. Setters pass in the request, the
 * client location and a map listener before the view is built. onActivityCreated injects
 * dependencies, registers on EventBus, observes two view models and starts the countdown.
 * Push-service events are parsed into pushMessage. Both pushMessage and WaitViewModel.result
 * either pop this screen or replace it with NavigationFragment.
 */
package co.garriren.city.transportation.presentation.client.wait.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.factory.presenter.Result as WaitResult
import app.factory.presenter.WaitViewModel
import app.inject2.DriverWaitView
import app.map4.MapScreen
import app.model.ErrorModel
import app.provider3.MapStyles
import app.trip.listener.MapView
import app.transport.viewmodel.LocationViewModel
import base.BaseFragment
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.PushMessageModel
import co.garriren.city.transportation.presentation.base.model.RequestModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.client.navigation.view.fragment.NavigationFragment
import co.garriren.core.kumap.geometry.GeoPoint
import waiting.WaitListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import javax.inject.Provider

class WaitFragment : BaseFragment() {

    /**
     * The injector assigns this in onActivityCreated, before initViewModels reads it.
     */
    lateinit var factory: Provider<ViewModelProvider.Factory>
    private var taskViewModel: WaitViewModel? = null
    private var pushViewModel: LocationViewModel? = null
    private var waitView: DriverWaitView? = null
    private var navigationListener: MapView? = null
    private var location: GeoPoint? = null
    private var request: RequestModel? = null
    private var tripId: String? = null

    /**
     * onPushMessage and onTaskResult set this to true. isHandled exposes it to callers, and
     * nothing here sets it back to false.
     */
    private var handled: Boolean = false

    fun isHandled() = handled

    companion object

    fun setRequestAndLocation(request: RequestModel?, location: GeoPoint?) {
        this.location = location
        this.request = request
    }

    fun setNavigationListener(listener: MapScreen) {
        this.navigationListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = container?.context ?: return null
        this.waitView = DriverWaitView(context, tripId)
        // Both callbacks cancel through taskViewModel with the same request id and location. They
        // differ only in the last argument: 0 for a user cancel and 1 for a timeout. If the
        // request, its id or the location is missing, nothing is sent.
        waitView?.setListener(object : WaitListener {
            override fun onCancel() {
                request?.let { request ->
                    request.id?.let { id ->
                        location?.let { location ->
                            this@WaitFragment
                                .taskViewModel
                                ?.cancelRequest(id.toInt(), location.latitude, location.longitude, 0)
                        }
                    }
                }
            }

            override fun onTimeout() {
                request?.let { request ->
                    request.id?.let { id ->
                        location?.let { location ->
                            this@WaitFragment
                                .taskViewModel
                                ?.cancelRequest(id.toInt(), location.latitude, location.longitude, 1)
                        }
                    }
                }
            }
        })
        return waitView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        TransportationProvider.appComponent.inject(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initViewModels()
        observeViewModels()
        waitView?.updateMapCenter(location)
        // The countdown uses the request's ttw setting. It falls back to 60 when the request, its
        // setting or ttw is null.
        waitView?.startCountdown(request?.setting?.ttw ?: 60)
    }

    override fun onDestroyView() {
        // The timer is reset while the view still exists. Clearing waitView afterwards turns any
        // later waitView calls into no-ops.
        waitView?.resetTimer()
        waitView = null
        super.onDestroyView()
    }

    /**
     * Bus registration lasts until onDestroy, after onDestroyView. Push events can still be parsed
     * while the view is gone, but their LiveData results are not observed then.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun initViewModels() {
        taskViewModel = ViewModelProvider(this, factory.get()).get(WaitViewModel::class.java)
        // Scoped to this fragment, so its pushMessage is separate from any activity-scoped
        // LocationViewModel.
        pushViewModel = ViewModelProvider(this).get(LocationViewModel::class.java)
    }

    fun observeViewModels() {
        pushViewModel?.pushMessage?.observe(viewLifecycleOwner, Observer {
            onPushMessage(it)
        })
        taskViewModel?.result?.observe(viewLifecycleOwner, Observer { onTaskResult(it) })
        taskViewModel?.error?.observe(viewLifecycleOwner, Observer { it?.let { error -> onErrorMessage(error) } })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationReceived(event: CityEventHandler.ServiceEvent) {
        // Only events for the push service id are parsed, and the parsed result arrives through
        // pushMessage.
        if (event.serviceId == MapStyles.PUSH_SERVICE_ID) {
            pushViewModel?.parsePushMessage(event.payload)
        }
    }

    private fun onPushMessage(it: PushMessageModel?) {
        // Only type 204 with a non-null task is acted on. For status 1, a toast shows, the map
        // recenters and the screen pops. For status 2, the in-trip range event is posted and
        // NavigationFragment replaces this screen with the task under "TASK". Any other status
        // only clears the message and sets handled.
        when {
            it?.type == 204 -> {
                val task = it.task
                if (task != null) {
                    if (task.status == 1) {
                        Toast.makeText(context, "Your reservation trip has been accepted", Toast.LENGTH_LONG).show()
                        waitView?.moveMap(location)
                        goBack(false)
                    }
                    if (task.status == 2) {
                        EventBus.getDefault().post(
                            CityEventHandler.PageRangeEvent(
                                MapStyles.MIN_CLIENT_IN_TRIP_RANGE,
                                MapStyles.MAX_CLIENT_IN_TRIP_RANGE,
                                "",
                                "",
                                true
                            )
                        )

                        navigationListener?.showMapError()

                        val bundle = Bundle().apply {
                            putParcelable("TASK", task)
                        }

                        replaceFragment(NavigationFragment().apply {
                            arguments = bundle
                        })
                    }
                    // LiveData delivers its last value to observers that attach later, so clearing
                    // it stops the same push from being handled twice.
                    pushViewModel?.pushMessage?.value = null
                    handled = true
                }
            }
        }

    }

    /**
     * Each result recenters the map and marks the wait as handled. A result without an error, or
     * an error result without a task, pops the screen. An error result that carries a task posts
     * the in-trip range event and passes the task to handleTrip.
     */
    private fun onTaskResult(it: WaitResult) {
        waitView?.moveMap(location)
        handled = true
        if(!it.error) {
            goBack(false)
        } else {
            val task = it.task
            if (task == null) {
                goBack(false)
            } else {
                EventBus.getDefault().post(
                    CityEventHandler.PageRangeEvent(
                        MapStyles.MIN_CLIENT_IN_TRIP_RANGE,
                        MapStyles.MAX_CLIENT_IN_TRIP_RANGE,
                        "",
                        "",
                        true
                    )
                )

                handleTrip(task)
            }
        }
        pushViewModel?.pushMessage?.value = null
    }

    private fun onErrorMessage(it: ErrorModel) {
        // Error code "10" also posts CitySelectedEvent before the toast shows.
        if (it.errorCode == "10") EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
        Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
    }

    /**
     * Status 1 pops the screen. Any other status opens NavigationFragment, unlike onPushMessage,
     * which navigates only for status 2.
     */
    fun handleTrip(task: TaskTripModel) {
        when (task.status) {
            1 -> {
                goBack(false)
            }
            else -> {
                navigationListener?.showMapError()
                val bundle = Bundle().apply {
                    putParcelable("TASK", task)
                }
                replaceFragment(NavigationFragment().apply {
                    arguments = bundle
                })

            }
        }
    }


}
