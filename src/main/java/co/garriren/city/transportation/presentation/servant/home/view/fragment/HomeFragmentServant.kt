/*
 * Builds the driver's home screen in code and wires it to two view models. onCreateView reads the
 * service id and an optional push JSON from the arguments, then stacks a full-screen MultiMapView
 * with an OptionsView at the bottom. onViewCreated injects, binds HomeServantViewModel to this
 * fragment and LocationViewModel to the activity, observes their LiveData, and then asks for the
 * setting, the subscribed services and the heat map. The results drive the status bar, the
 * location service, the Ready_Duty sheet, the markers and the jumps to the request or trip
 * screens.
 */
package co.garriren.city.transportation.presentation.servant.home.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import app.di.largeprovider.HomeServantViewModel
import app.dialogs.DialogManager
import app.map2.ServantMapView
import app.map5.MultiMapView
import app.model.LocationTracker
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.subscribe.SubScribeServiceModel
import app.transport.viewmodel.LocationViewModel
import base.BaseFragment
import callbacks.OptionsListener
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.domain.model.DataHeatMap
import co.garriren.city.transportation.presentation.base.model.PushMessageModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService
import co.garriren.city.transportation.presentation.servant.navigation.view.fragment.NavigationServantFragment
import co.garriren.city.transportation.presentation.servant.request.view.fragment.RequestFragment
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.gson.Gson
import javax.inject.Provider
import servant.home.view.OptionsView

/**
 * The driver's home: the map with the heat map of waiting requests, and the options bar whose
 * status button takes the driver online (ServantSendLocationService runs, requests arrive) or
 * offline (client/servant/offCall, the service stops). Subscribed services are chosen in the
 * Ready_Duty sheet. A request (push 201, or the "data" argument) opens RequestFragment; a running
 * trip (from sendLocation's answer) opens NavigationServantFragment.
 */
class HomeFragmentServant : BaseFragment(), OptionsListener, ServantMapView {

    /**
     * Supplies the factory for both view models; as a lateinit it must be set before onViewCreated
     * reaches the ViewModelProvider calls, or that access throws.
     */
    lateinit var viewModelProvider: Provider<ViewModelProvider.Factory>

    private var viewModel: HomeServantViewModel? = null
    private var locationViewModel: LocationViewModel? = null
    private var dialogManager: DialogManager? = null
    private var mapView: MultiMapView? = null
    private var optionsView: OptionsView? = null
    private var serviceId: Int = 0
    private var pushData: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing argument bundle and a missing SERVICE_ID key both fall back to
        // MapStyles.getServiceId().
        serviceId = arguments?.getInt("SERVICE_ID", MapStyles.getServiceId()) ?: MapStyles.getServiceId()
        pushData = arguments?.getString("data")
        // With no container there is no context to build views from, so no view is returned.
        val context = container?.context ?: return null
        val root = ConstraintLayout(context)
        mapView = MultiMapView(context).also {
            it.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            root.addView(it)
        }
        optionsView = OptionsView(context).also {
            it.setListener(this)
            it.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .apply { bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID }
            root.addView(it)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TransportationProvider.component.inject(this)
        // serviceId and context are set on the view model before the load calls further down.
        viewModel = ViewModelProvider(this, viewModelProvider.get()).get(HomeServantViewModel::class.java).also {
            it.serviceId = serviceId
            it.context = context
        }
        // Scoped to the activity, so its push messages are shared with other fragments of the same
        // activity.
        locationViewModel = ViewModelProvider(requireActivity(), viewModelProvider.get()).get(LocationViewModel::class.java)
        dialogManager = DialogManager.getInstance()

        viewModel?.settingLiveData?.observe(viewLifecycleOwner) { onSetting() }
        // Only a true offCall result takes the bar offline; false or null changes nothing.
        viewModel?.offCallResultLiveData?.observe(viewLifecycleOwner) { if (it == true) goOffline() }
        viewModel?.subscribeServicesLiveData?.observe(viewLifecycleOwner) { response ->
            response?.data?.services?.let { showMarkers(it) }
        }
        viewModel?.heatMapLiveData?.observe(viewLifecycleOwner) { drawHeatMap(it) }
        viewModel?.taskTripLiveData?.observe(viewLifecycleOwner) { task -> task?.let { openTrip(it) } }
        // Of a list of pushes, only the first with type 201 opens a request; the rest are ignored.
        viewModel?.pushMessages?.observe(viewLifecycleOwner) { messages -> messages?.firstOrNull { it.type == 201 }?.let { openRequest(it) } }
        viewModel?.errorMessage?.observe(viewLifecycleOwner) { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
        locationViewModel?.pushMessage?.observe(viewLifecycleOwner) { push -> if (push?.type == 201) openRequest(push) }

        viewModel?.loadSetting()
        viewModel?.loadSubscribeServices()
        viewModel?.loadHeatMap()
        pushData?.let { Gson().fromJson(it, PushMessageModel::class.java) }?.takeIf { it.type == 201 }?.let { openRequest(it) }
    }

    /** The saved state decides the look and whether locations are sent. */
    private fun onSetting() {
        // As used here, isServiceOn() returning true means offline. With no view model the screen
        // counts as offline and stops location sending.
        val offline = viewModel?.isServiceOn() ?: true
        optionsView?.setStatus(offline)
        context?.let { if (offline) ServantSendLocationService.stop(it) else ServantSendLocationService.start(it, serviceId) }
    }

    /** The status button: online → offCall; offline → online again. */
    override fun clearMap() {
        val vm = viewModel ?: return
        // offCalling blocks a second offCall while one is pending. The bar turns offline only when
        // offCallResultLiveData reports true.
        if (vm.isServiceOn()) {
            vm.updateServiceState(false)
            optionsView?.setStatus(false)
            context?.let { ServantSendLocationService.start(it, serviceId) }
        } else if (!vm.offCalling) {
            vm.offCalling = true
            vm.offCallServant(serviceId)
        }
    }

    private fun goOffline() {
        optionsView?.setStatus(true)
        context?.let { ServantSendLocationService.stop(it) }
    }

    override fun showMarkers(subscribeServicesList: List<SubScribeServiceModel>) {
        // The list passed in is not read; the sheet gets the view model's current state and
        // subscribed services instead.
        dialogManager?.showReadyDuty(this, listOf(viewModel?.isServiceOn(), viewModel?.getSubscribeServicesValue()))
    }

    override fun setMyLocationEnabled(enabled: Boolean) {
        // The flag is not read. The map animates to the last tracked point at zoom 16, or stays
        // put when no point is known.
        LocationTracker.getInstance().geoPoint?.let { mapView?.animateToLocationSimple(GeoPoint(it.latitude, it.longitude), 16f) }
    }

    private fun drawHeatMap(heatMap: DataHeatMap?) {
        // Old markers are cleared first, so each heat map replaces the previous one instead of
        // piling up.
        mapView?.clearOverlays()
        val icon = ResourcesCompat.getDrawable(resources, DrawableIds.defaultPin, null)
        heatMap?.features?.forEach { feature ->
            val c = feature.geometry?.coordinates ?: return@forEach
            // GeoJSON coordinates come longitude first, so c[1] is latitude and c[0] longitude; a
            // feature with fewer than two numbers is skipped.
            if (c.size >= 2) mapView?.addSimpleMarker(GeoPoint(c[1], c[0]), icon)
        }
    }

    private fun openRequest(push: PushMessageModel) {
        val request = push.request ?: return
        // in place of the home, as RequestFragment opens a new home when no request is left: MainFragment's
        // second start-screen call (map ready, active task answer) then finds no home to bring back over it
        replaceFragment(RequestFragment().apply {
            arguments = Bundle().apply { putString("data", Gson().toJson(request)) }
        })
    }

    private fun openTrip(task: TaskTripModel) {
        // Location sending stops before the trip screen opens, whereas openRequest leaves it
        // running.
        context?.let { ServantSendLocationService.stop(it) }
        openFragment(NavigationServantFragment().apply {
            arguments = Bundle().apply { putParcelable("TASK", task) }
        })
    }
}
