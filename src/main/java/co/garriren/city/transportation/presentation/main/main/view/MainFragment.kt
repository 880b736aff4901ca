/*
 * Hosts the full-screen map, reads the starting role, service and push data from its arguments,
 * and then picks which child screen to show. onCreateView reads the arguments and builds a
 * MapScreenView. onActivityCreated then injects, registers on the EventBus, creates view models,
 * starts observers and begins the permission and GPS checks. The first location fix loads the
 * profile. The first non-null profile result opens a home or navigation screen once. Map callbacks
 * go out as EventBus events, and permission and activity results come back in as EventBus events.
 */
package co.garriren.city.transportation.presentation.main.main.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.activetask.ActiveTaskModel
import base.BaseFragment
import base.RegistrationFlow
import app.provider3.MapStyles
import app.provider3.ServerUrls
import app.provider3.TripRole
import currency3.CurrencyMapper
import app.phone.QueryParser
import app.dialogs.DialogManager
import app.dialogs.TaskTracker
import app.wrapper.CameraIdleEvent
import app.wrapper.CameraMoveCanceledEvent
import app.wrapper.CameraMoveEvent
import app.wrapper.CameraPositionHolder
import app.wrapper.GeoPointHolder
import app.wrapper.IntHolder
import app.wrapper.IntPairHolder
import app.wrapper.MapReadyEvent
import app.trip.listener.ServiceTypeView
import app.locale.LanguageManager
import mainviewmodel.MainViewModel
import app.main.injection.MapEventListener
import app.main.injection.MapScreenView
import app.model.LocationTracker
import app.notification2.NotificationHelper
import app.notification2.NotificationModel
import app.events2.ReloadListener
import app.transportation.Transportation
import utils.getLifecycleState
import app.utils.hasLocationPermission
import app.utils.isTablet
import app.utils.notifyCityReset
import app.utils.requestBasicLocationPermissions
import app.utils.requestLocationPermissions
import utils.setLifecycleState
import app.transport.viewmodel.LocationViewModel
import co.garriren.city.transportation.core.manager.LocationManager
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.PushMessageModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment
import co.garriren.city.transportation.presentation.client.navigation.view.fragment.NavigationFragment
import co.garriren.city.transportation.presentation.client.wait.view.WaitFragment
import co.garriren.city.transportation.presentation.servant.home.view.fragment.HomeFragmentServant
import co.garriren.city.transportation.presentation.servant.navigation.view.fragment.NavigationServantFragment
import co.garriren.core.KakManager
import co.garriren.core.GarrirenBuildConfig
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.android.gms.maps.model.CameraPosition
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Provider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler

/**
 * The map screen, the dialogs and the reload controls call back into this class through the four
 * interfaces it implements.
 */
class MainFragment : BaseFragment(), ServiceTypeView, MapEventListener, RegistrationFlow,
    ReloadListener {

    /**
     * Injected in onActivityCreated before initViewModels calls factory.get(); reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var factory: Provider<ViewModelProvider.Factory>

    private var viewModel: MainViewModel? = null
    /**
     * Scoped to the activity rather than this fragment, so other fragments of the same activity
     * share it; stays null if no activity was attached when initViewModels ran.
     */
    var gpsManager: LocationViewModel? = null

    /**
     * Reset in onCreateView so that HomeFragmentServant is created at most once per view when none
     * is found on the stack.
     */
    private var servantShown: Boolean = false
    /**
     * Filled only from notification data in readArguments; when non-null, openStartScreen parses
     * it for a task and onMapReady reopens the start screen.
     */
    private var pushData: String? = null

    private var mapView: MapScreenView? = null

    /**
     * Both handler and runnable are null exactly when no polling loop is running;
     * startLifecyclePolling relies on this to avoid starting a second loop.
     */
    private var handler: Handler? = null
    private var runnable: Runnable? = null

    /**
     * Set in init and cleared by the first location update, so the camera move and the
     * coordinate-based profile load happen once per instance.
     */
    private var waitingForLocation: Boolean = false

    /**
     * Runs at construction, before any lifecycle callback, and sets global map and currency state
     * that later code reads; language key "fa" picks style_fa.json and every other key picks
     * style_latin.json.
     */
    init {
        ServerUrls.setEnvironment(GarrirenBuildConfig.ENVIRONMENT)
        CurrencyMapper.setCurrencyCode(KakManager.getAuthHeader())
        MapStyles.setStyleUrl(
            if (LanguageManager.getLanguageKey() == "fa") "asset://style_fa.json"
            else "asset://style_latin.json"
        )
        waitingForLocation = true
    }

    override fun isFullscreen(): Boolean = true

    /**
     * Returns true when the press was consumed here. With more than one stack entry it pops, but
     * if the child's stack yields a WaitFragment it pops only when that fragment reports
     * isHandled().
     */
    override fun onBackPressed(): Boolean {
        val fragmentStack = getFragmentStack()
        if (fragmentStack.count() > 1) {
            val fragment = getCurrentFragment()
                ?.getFragmentStack()
                ?.removeByTag("WaitFragment")
            if (fragment != null) {
                // The cast throws ClassCastException if the fragment found under this tag is not a
                // WaitFragment.
                val waitFragment = fragment as WaitFragment
                if (waitFragment.isHandled()) {
                    fragmentStack.pop()
                }
            } else {
                fragmentStack.pop()
            }
            return true
        }

        // With one entry or none: a missing HomeFragment, or one whose handleBackPress returns
        // true, resets the city and consumes the press; otherwise home is shown and false is
        // returned.
        val home = getCurrentFragment()
            ?.getFragmentStack()
            ?.removeByTag("HomeFragment")

        if (home == null || (home as HomeFragment).handleBackPress()) {
            notifyCityReset()
            return true
        }

        showFragment(home)
        return false
    }

    /**
     * Discards the handled flag that onBackPressed returns.
     */
    fun onBackClick() {
        onBackPressed()
    }

    /**
     * The map callbacks do no work here; each wraps its argument in an event object and posts it
     * on the default EventBus for subscribed child screens.
     */
    override fun onMapClick(point: GeoPoint?) {
        EventBus.getDefault().post(GeoPointHolder(point))
    }

    override fun onCameraChange(position: CameraPosition?) {
        EventBus.getDefault().post(CameraPositionHolder(position))
    }

    override fun onCameraMoveStarted(i: Int) {
        EventBus.getDefault().post(IntHolder(i))
    }

    override fun onCameraMove() {
        EventBus.getDefault().post(CameraMoveEvent())
    }

    override fun onCameraMoveCanceled() {
        EventBus.getDefault().post(CameraMoveCanceledEvent())
    }

    override fun onCameraIdle() {
        EventBus.getDefault().post(CameraIdleEvent())
    }

    /**
     * Ignores the loading flag. It only rechecks location settings through gpsManager and closes
     * the Inactive_Gps dialog.
     */
    override fun setLoading(loading: Boolean) {
        activity?.let {
            gpsManager?.checkLocationSettings(it)
        }
        DialogManager.getInstance().dismissDialog("Inactive_Gps")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before initViewModels, which needs the injected factory.
        TransportationProvider.appComponent
            .inject(this)

        // The servant role on a tablet or a matching UI mode type unlocks full-sensor rotation;
        // onDetach restores portrait under the same test.
        if (MapStyles.getRoleId() == TripRole.getServantRoleId()) {
            if (isTablet(requireContext()) ||
                (resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == 0x03) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
        }

        // EventBus throws if a subscriber registers twice, so a repeat onActivityCreated is
        // guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initViewModels()

        // DialogManager is bound to the child fragment manager here, before
        // checkLocationPermission below may show a dialog.
        context?.let {
            TaskTracker.resetTasks()
            DialogManager.init(it, childFragmentManager)
            gpsManager?.initLocation(it)
        }

        // The container id is set only on a fresh start, not when restoring from saved state.
        if (savedInstanceState == null) {
            mapView?.frameLayoutId?.let { setContainerId(it) }
        }

        observeViewModel()
        checkLocationPermission()

        NotificationHelper.NotificationBuilder().setContext(context).cancelAll()
        // Started last, after the observers and permission checks are in place.
        startLifecyclePolling()
    }

    /**
     * requireContext is still valid here because super.onDetach has not run yet.
     */
    override fun onDetach() {
        if (MapStyles.getRoleId() == TripRole.getServantRoleId()) {
            if (isTablet(requireContext()) || (resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == 0x03) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        super.onDetach()
    }

    /**
     * Pairs with the register call in onActivityCreated.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initViewModels() {
        // MainViewModel uses the injected factory; LocationViewModel uses the default factory of
        // the activity.
        viewModel = ViewModelProvider(this, factory.get())[MainViewModel::class.java]
        gpsManager = activity?.let { ViewModelProvider(it)[LocationViewModel::class.java] }
    }

    private fun observeViewModel() {
        // Every emission shows the map frame. A non-null result with error == false applies the
        // login result, while error true or null opens the start screen. All observers this owner
        // holds on result are then removed, so only the first non-null value is handled.
        viewModel?.result?.observe(viewLifecycleOwner, Observer {
            mapView?.showMapFrame()
            if (it != null) {
                if (it.error == false) {
                    applyLoginResult(it.activeTask)
                } else {
                    openStartScreen()
                }
                mapView?.hideProgress()
                viewModel?.result?.removeObservers(viewLifecycleOwner)
            }
        })

        // Only the first location is used. Its coordinates centre the camera and are sent with the
        // role id to loadProfile.
        LocationTracker.getInstance().locationLiveData.observe(
            viewLifecycleOwner, Observer { location ->
                if (waitingForLocation) {
                    waitingForLocation = false
                    mapView?.moveCamera(
                        GeoPoint(location.latitude, location.longitude)
                    )
                    viewModel?.loadProfile(
                        location.latitude,
                        location.longitude,
                        MapStyles.getRoleId()
                    )
                }
            }
        )

        // loadTransportation runs only when loading2 is false and Transportation is ready. For
        // example, false with Transportation not ready, or a true or null value, calls
        // Transportation.start instead.
        viewModel?.loading2?.observe(viewLifecycleOwner, Observer {
            if (it == false && Transportation.isReady()) {
                loadTransportation()
            } else {
                Transportation.start(this, context, MapStyles.getRoleId())
            }
        })

        // Only error code "10" reaches this screen, as a CitySelectedEvent; every other code is
        // ignored.
        viewModel?.error?.observe(viewLifecycleOwner, Observer {
            if (it?.errorCode == "10") {
                EventBus
                    .getDefault()
                    .post(CityEventHandler.CitySelectedEvent())
            }
        })
    }

    /**
     * Called from the loading2 observer, onRefresh and onRetry. Strings are loaded before the
     * profile (without coordinates) and the active task are requested.
     */
    private fun loadTransportation() {
        LanguageManager.loadConfigFor(Strings::class.java, "transportation")
        viewModel?.loadProfile(null, null, MapStyles.getRoleId())
        viewModel?.loadActiveTask(MapStyles.getRoleId(), MapStyles.getServiceId())
    }

    /**
     * Runs on the main thread and forwards the two ints of the event to addRate in order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setRate(event: IntPairHolder) {
        viewModel?.addRate(event.first, event.second)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPermissionsResult(event: CityEventHandler.PermissionsResultEvent) {
        // Results with any other request code are ignored by this subscriber.
        if (event.requestCode == 13) {
            // A result counts as authorized when no entry is DENIED, so an empty grantResults
            // array counts as authorized and goes straight to checkLocationPermission.
            val authorized = event.grantResults.all {
                it != PackageManager.PERMISSION_DENIED
            }

            if (!authorized) {
                // App settings open unless a rationale can be shown for coarse and fine location
                // and, for the servant role only, background location. When a rationale is
                // available for all of them, control falls through and the request is repeated.
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) && ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) &&
                            (MapStyles.getRoleId() != TripRole.getServantRoleId() ||
                                    ActivityCompat.shouldShowRequestPermissionRationale(
                                        requireActivity(),
                                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                                    ))
                            )
                ) {
                    // Any exception from starting the settings screen is swallowed, and the city
                    // reset below still runs.
                    try {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        )
                        intent.data = Uri.fromParts(
                            "package",
                            requireActivity().packageName,
                            null
                        )
                        startActivity(intent)
                    } catch (ignore: Exception) {

                    }

                    notifyCityReset()
                    return
                }
            }

            checkLocationPermission()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResult(event: CityEventHandler.ActivityResultEvent) {
        if (event.requestCode == 13) {
            // RESULT_OK rechecks permissions, RESULT_CANCELED shows the permission dialog again,
            // and any other code does nothing.
            when (event.resultCode) {
                Activity.RESULT_OK -> checkLocationPermission()
                Activity.RESULT_CANCELED -> requestLocationPermission()
                else -> {

                }
            }
        }
    }

    private fun checkLocationPermission() {
        // The servant role must also hold background location, hence the true flag. A missing
        // permission shows the app dialog for servants and the system request for other roles.
        // When granted, locating starts. Nothing happens without a context.
        context?.let { context ->
            if (!hasLocationPermission(
                    context,
                    MapStyles.getRoleId() == TripRole.getServantRoleId()
                )
            ) {
                if (MapStyles.getRoleId() == TripRole.getServantRoleId()) {
                    requestLocationPermission()
                } else {
                    requestBasicLocationPermissions()
                }
            } else {
                startLocating(context)
            }
        }
    }

    private fun startLocating(context: Context) {
        // Runs on the main looper after 100 ms with the context captured now; the Handler is not
        // stored, so it cannot be cancelled through the fields above.
        Handler(Looper.getMainLooper()).postDelayed({
            checkGpsAndLocate(context)
        }, 100)
    }

    /**
     * Passes this as listener, so the dialog answers through showProgress2 or cancel; the role id
     * lets the dialog tell the two roles apart.
     */
    private fun requestLocationPermission() {
        DialogManager
            .getInstance()
            .showDialog(
                dialogType = "Location_Permission",
                data = arrayListOf(MapStyles.getRoleId()),
                listener = this
            )
    }

    /**
     * Closes and clears the permission dialog first. On API 30 (R) and higher it opens the app
     * details settings, with NEW_TASK because it starts from a context, and resets the city. Below
     * that it asks for permissions at runtime. Nothing happens without an activity.
     */
    override fun showProgress2() {
        DialogManager
            .getInstance()
            .dismissDialog("Location_Permission")
        DialogManager
            .getInstance()
            .clearDialog("Location_Permission")
        activity?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val uri = Uri.fromParts(
                    "package",
                    context?.packageName,
                    null
                )
                intent.data = uri
                context?.startActivity(intent)
                notifyCityReset()
            } else {
                requestLocationPermissions()
            }
        }
    }

    /**
     * Mirrors showProgress2's dialog cleanup, then pops one child when more than one is stacked
     * and resets the city.
     */
    override fun cancel() {
        DialogManager
            .getInstance()
            .dismissDialog("Location_Permission")
        DialogManager
            .getInstance()
            .clearDialog("Location_Permission")
        val fragmentStack = getFragmentStack()
        if (fragmentStack.count() > 1) {
            fragmentStack.pop()
        }
        notifyCityReset()
    }

    private fun checkGpsAndLocate(context: Context) {
        // A null gpsManager counts as GPS disabled and shows the Inactive_Gps dialog; setLoading
        // later rechecks settings and closes it.
        if (gpsManager?.isGpsEnabled == true) {
            LocationManager.start(context)
            requestCurrentLocation()
        } else {
            DialogManager
                .getInstance()
                .showDialog("Inactive_Gps", null, this)
        }
    }

    /**
     * Does not itself ask for a location; it only passes the current locale name to
     * updateLanguage.
     */
    private fun requestCurrentLocation() {
        viewModel?.updateLanguage(LanguageManager.getLocaleName())
    }

    override fun onMapReady() {
        // The pending push is routed before MapReadyEvent goes out to subscribers.
        openPendingPush()

        EventBus
            .getDefault()
            .post(MapReadyEvent())
    }

    private fun openPendingPush() {
        // With no pending push nothing happens here; screen choice is left to the profile result
        // observer.
        if (pushData != null) {
            openStartScreen()
        }
    }

    // Polls the lifecycle state every second until it is back to INITIALIZED or DESTROYED
    private fun startLifecyclePolling() {
        // Skips the setup when a loop already exists, so repeated onActivityCreated calls share
        // one loop.
        if (handler == null && runnable == null) {
            handler = Handler(Looper.getMainLooper())
            runnable = Runnable {
                setLifecycleState(lifecycle.currentState)

                // The state just stored is read back; reaching INITIALIZED or DESTROYED stops the
                // loop and clears the stored state. Otherwise it reschedules itself every 1000 ms.
                if (getLifecycleState() == Lifecycle.State.INITIALIZED ||
                    getLifecycleState() == Lifecycle.State.DESTROYED) {
                    runnable?.let { handler?.removeCallbacks(it) }
                    handler = null
                    runnable = null
                    setLifecycleState(null)
                } else {
                    runnable?.let { handler?.postDelayed(it, 1000) }
                }
            }
            // The first tick runs at once; later ticks follow at 1000 ms intervals.
            runnable?.let { handler?.post(it) }
        }
    }

    private fun openHomeScreen(args: Bundle) {
        // Client: a HomeFragment found on the child stack is reused, otherwise a new one gets
        // args. Servant: a found HomeFragmentServant is reused, otherwise one is created only if
        // servantShown is false, so a second miss shows nothing. Other roles show nothing.
        if (MapStyles.getRoleId() == TripRole.getClientRoleId()) {
            val currentFragment = getCurrentFragment()
            var next = currentFragment?.getFragmentStack()?.removeByTag("HomeFragment")
            if (next != null) {
                showFragment(next)
            } else {
                next = HomeFragment().apply {
                    arguments = args
                }
                showFragment(next)
            }
        } else if (MapStyles.getRoleId() == TripRole.getServantRoleId()) {
            val currentFragment = getCurrentFragment()
            var wait = currentFragment?.getFragmentStack()?.removeByTag("HomeFragmentServant")
            if (wait != null) {
                showFragment(wait)
            } else if (!servantShown) {
                servantShown = true
                wait = HomeFragmentServant().apply {
                    arguments = args
                }
                showFragment(wait)
            }
        }
    }

    private fun openStartScreen() {
        // Args carry the service id and the raw push string even when the push is null.
        val args = Bundle()
        args.putInt("SERVICE_ID", MapStyles.getServiceId())
        args.putString("data", pushData)
        val push = pushData
        if (push != null) {
            // The push is parsed as PushMessageModel. A task inside it opens navigation directly,
            // skipping home; no task falls back to the home screen.
            val taskModel = Gson().fromJson(push, PushMessageModel::class.java)
            val task = taskModel.task
            if (task != null) {
                openTaskNavigation(null, task)
            } else {
                openHomeScreen(args)
            }
        } else {
            openHomeScreen(args)
        }

        // Progress is hidden on every path, including when no fragment was shown.
        mapView?.hideProgress()
    }

    /**
     * Called with only a taskId from applyLoginResult or only a task from a push, so args hold
     * whichever was given. The servant role also sets the servant flag; a role that is neither
     * client nor servant shows nothing.
     */
    private fun openTaskNavigation(taskId: Int?, task: TaskTripModel?) {
        val args = Bundle()
        if (taskId != null) args.putInt("TASK_ID", taskId)
        if (task != null) args.putParcelable("TASK", task)
        val next = when {
            MapStyles.getRoleId() == TripRole.getClientRoleId() -> NavigationFragment()
            MapStyles.getRoleId() == TripRole.getServantRoleId() -> {
                MapStyles.setServant(true)
                NavigationServantFragment()
            }

            else -> null
        }
        next?.apply { arguments = args }?.let { showFragment(it) }
    }

    private fun readArguments() {
        val arguments = arguments
        // Without arguments the city resets and MapStyles keeps its earlier role and service.
        if (arguments == null) {
            notifyCityReset()
        } else {
            // Precedence is fragment arguments, then the URL's role_id/service_id, then
            // notification data, each overriding the one before. getInt gives 0 for a missing key,
            // and a non-numeric URL param is ignored.
            MapStyles.setRoleId(arguments.getInt("ROLE_ID"))
            MapStyles.setServiceId(arguments.getInt("SERVICE_ID"))
            val url = arguments.getString("RECEIVED_URL")
            val data = arguments.getString("NOTIFICATION_DATA")
            url?.let {
                QueryParser.parseUri(Uri.parse(it))
                val roleId = QueryParser.getParam("role_id")?.toIntOrNull()
                if (roleId != null) {
                    MapStyles.setRoleId(
                        roleId
                    )
                }
                val serviceId = QueryParser.getParam("service_id")?.toIntOrNull()
                if (serviceId != null) {
                    MapStyles.setServiceId(
                        serviceId
                    )
                }
            }
            data?.let {
                val gson = Gson()
                val notificationModel = gson.fromJson(data, NotificationModel::class.java)
                notificationModel?.let {
                    MapStyles.setRoleId(notificationModel.roleId)
                    MapStyles.setServiceId(notificationModel.serviceId)
                    pushData = notificationModel.data
                }
            }

            // For example, a missing ROLE_ID, no URL role_id and no notification leave role 0, so
            // the city resets, although onCreateView still builds the map view afterwards.
            if (MapStyles.getRoleId() == 0) {
                notifyCityReset()
            }
        }
    }

    /**
     * Refresh and retry both rerun the whole profile and active-task load.
     */
    override fun onRefresh() {
        loadTransportation()
    }

    override fun onRetry() {
        loadTransportation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both steps run before the view is built, so MapStyles already holds the role when
        // MapScreenView and the later observers read it.
        servantShown = false
        readArguments()

        var view: MapScreenView? = null
        container?.context?.let { context ->
            view = MapScreenView(context, this)
            mapView = view
        }

        // Null when no container is given; mapView is then left as it was.
        return view
    }

    /**
     * Stores the pin, then opens navigation for an active task. For example, hasTask true with
     * status 5 opens navigation with taskId, while status 0 or 20, hasTask false, or a null result
     * or status opens the start screen.
     */
    private fun applyLoginResult(result: ActiveTaskModel?) {
        if (result != null) {
            MapStyles.setPin(result.pin)
            val status = result.status?.toInt()
            if (status != null) {
                if (result.hasTask == true && (status > 0) && (status < 20)) {
                    openTaskNavigation(result.taskId, null)
                } else {
                    openStartScreen()
                }
            } else {
                openStartScreen()
            }
            return
        }
        openStartScreen()
    }

    companion object
}
