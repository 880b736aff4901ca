/*
 * Shows incoming ride requests on a map view, alerts the servant with sound or vibration, and
 * reports the servant's choices and the server's results. Requests come from the fragment's "data"
 * argument and from push messages. Each one goes through showRequest, which adds it to the view,
 * sends a deliveryRequest and starts the alert. The view calls back through RequestListener to
 * select, dismiss, accept or reject a request. The outcome arrives in taskTripLiveData, which
 * either saves a reservation or opens navigation. Injection must finish before the view models are
 * created, and the view models must exist before they are observed.
 */
package co.garriren.city.transportation.presentation.servant.request.view.fragment

import android.content.Context
import android.location.Location
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.domain.model.ReservationTrip
import co.garriren.city.transportation.presentation.base.model.PushMessageModel
import co.garriren.city.transportation.presentation.base.model.RequestModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService
import co.garriren.city.transportation.presentation.servant.home.view.fragment.HomeFragmentServant
import co.garriren.city.transportation.presentation.servant.navigation.view.fragment.NavigationServantFragment
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.gson.Gson
import app.model.ErrorModel
import app.model.LocationTracker
import app.provider3.MapStyles
import app.locale.CalendarUtils
import javax.inject.Inject
import presentation.requests.RequestListener
import app.inject.request.MapTripView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.events.city.CityEventHandler
import javax.inject.Provider
import app.device.ErrorReporter
import app.injection.session.RequestViewModel
import app.utils.getResourceUri
import app.transport.viewmodel.LocationViewModel

/**
 * Acts as the RequestListener of its own MapTripView, so the view's select, cancel, delete, submit
 * and refresh actions come back into this class.
 */
class RequestFragment : BaseFragment(), RequestListener {

    /**
     * Filled by the inject call in onActivityCreated, so it cannot be read before that call.
     */
    @Inject
    lateinit var factory: Provider<ViewModelProvider.Factory>
    /**
     * Assigned only in onCreateView, and only when the container has a context.
     */
    private lateinit var layoutRequestFragment: MapTripView
    /**
     * Fragment-scoped, created in initViewModels and set back to null in onDetach.
     */
    private var servantViewModel: RequestViewModel? = null
    /**
     * The request whose route was last drawn. updateCurrentRequest compares its id so the same
     * route is not redrawn.
     */
    private var currentRequest: RequestModel? = null
    /**
     * The request the servant is currently handling. Dismissal, removal and result handling all
     * act on it.
     */
    private var selectedRequest: RequestModel? = null
    private var pushViewModel: LocationViewModel? = null
    /**
     * Parsed in onCreateView and shown once in onActivityCreated, which runs later.
     */
    private var initialRequest: RequestModel? = null

    /**
     * Non-null only from playAlertSound in normal ringer mode until stopAlert releases it.
     */
    var mediaPlayer: MediaPlayer? = null
    var vibrator: Vibrator? = null


    /**
     * Nothing is sent to the server here. The fragment only moves to another request, and only
     * when the cancelled request is the selected one.
     */
    override fun onCancel(i: RequestModel?) {
        dismissRequestIfCurrent(i)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The factory must be injected before initViewModels uses it. observeViewModels needs the
        // view models created, because its safe calls would otherwise register nothing.
        TransportationProvider.component.inject(this)

        initViewModels()
        observeViewModels()

        // Show the request passed in the fragment arguments
        initialRequest?.let { request ->
            showRequest(request)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            // The "data" argument holds a RequestModel serialized as JSON by Gson.
            initialRequest = Gson().fromJson(it.getString("data"), RequestModel::class.java)
        }

        container?.context?.let {
            layoutRequestFragment = MapTripView(it).apply {
                listener = this@RequestFragment
            }
            return layoutRequestFragment
        }
        return null
    }

    override fun onDestroy() {
        // Stops the view's suggestion timer before the fragment is torn down.
        layoutRequestFragment.cancelSuggestionTimer()

        super.onDestroy()
        servantViewModel?.apply {
            taskTripLiveData.removeObservers(this@RequestFragment)
            errorMessageLiveData.removeObservers(this@RequestFragment)
        }

        activity?.let {
            pushViewModel?.apply {
                pushMessage.removeObservers(it)
                addressText.removeObservers(it)
            }
        }
        // Stops any playing alert sound, releases the player and cancels vibration.
        stopAlert()
    }

    override fun onDetach() {
        // LiveData hands its last value to each new observer. Clearing these values keeps an old
        // push or trip result from being handled again after the fragment attaches anew.
        pushViewModel?.apply {
            pushMessage.value = null
        }
        servantViewModel?.apply {
            taskTripLiveData.value = null
        }
        pushViewModel = null
        servantViewModel = null
        super.onDetach()
    }


    override fun onRefresh(i: RequestModel?) {
        // Accepts the trip using the tracker's latest location, or 0,0 when the tracker has no fix
        // yet.
        i?.id?.let {
            servantViewModel?.acceptTrip(
                it,
                getCurrentLocation().latitude,
                getCurrentLocation().longitude
            )
        }

    }

    private fun observeViewModels() {
        LocationTracker.getInstance().locationLiveData.observe(viewLifecycleOwner) { onLocationChanged(it) }
        // pushMessage comes from the activity-scoped view model, so messages posted while this
        // fragment is not on screen are still held there.
        pushViewModel?.pushMessage?.observe(viewLifecycleOwner) { onPushMessage(it) }
        servantViewModel?.taskTripLiveData?.observe(viewLifecycleOwner) { onTaskTripChanged(it) }
        servantViewModel?.errorMessageLiveData?.observe(viewLifecycleOwner) { onStatusChanged(it) }
        // Only non-null errors reach onResultMessage.
        servantViewModel?.error?.observe(viewLifecycleOwner) { it?.let { onResultMessage(it) } }

    }


    private fun initViewModels() {
        pushViewModel = activity?.let {
            // Scoped to the activity, so this view model is shared with other fragments of the
            // same activity.
            ViewModelProvider(it, factory.get()).get(LocationViewModel::class.java)
        }!!
        servantViewModel = ViewModelProvider(this, factory.get()).get(RequestViewModel::class.java)
    }

    override fun onDelete(i: RequestModel?) {
        // The selection moves on first; then rejectRequest is sent with the current location.
        dismissRequestIfCurrent(i)
        sendArrivalLocation(i?.id)
    }

    private fun showRequest(request: RequestModel) {
        // A request the view reports as repetitive is ignored entirely: no server call, no new
        // data and no alert.
        if (!layoutRequestFragment.isRepetitiveRequest(request)) {
            sendAcceptLocation(request.id)
            layoutRequestFragment.data = request

            // The first shown request becomes the selected one. Its route is drawn 150 ms later on
            // the main thread. Later requests are added to the view without changing the
            // selection.
            if (selectedRequest == null) {
                selectedRequest = request
                Handler(Looper.getMainLooper()).postDelayed({
                    updateCurrentRequest(selectedRequest)
                }, 150)
            }
            // Each new request restarts the alert.
            startAlert()
        }
    }

    private fun updateCurrentRequest(request: RequestModel?) {
        // The route is redrawn only on a change of id. Example: current id 7 and request id 7
        // leave the map untouched; request id 9, or no current request yet, calls updateMapRoute.
        currentRequest?.let {
            if (it.id != request?.id) {
                updateMapRoute(request)
            }
        } ?: updateMapRoute(request)
    }

    /**
     * Behaves exactly like onSelect: the given request becomes selected and its route is drawn if
     * it differs.
     */
    override fun onLoad(i: RequestModel?) {
        selectedRequest = i
        updateCurrentRequest(selectedRequest)
    }

    override fun onSelect(i: RequestModel?) {
        selectedRequest = i
        updateCurrentRequest(selectedRequest)
    }

    override fun onSubmit(i: RequestModel?) {
        dismissRequestIfCurrent(i)
    }

    fun sendAcceptLocation(i: Int?) {
        // Falls back to 0,0 when the tracker has no location.
        val currentLocation = LocationTracker.getInstance().geoPoint?.let { GeoPoint(it.latitude, it.longitude) } ?: GeoPoint(0.0, 0.0)
        i?.let { servantViewModel?.deliveryRequest(it, currentLocation.latitude, currentLocation.longitude) }
    }

    fun sendArrivalLocation(i: Int?) {
        val currentLocation = LocationTracker.getInstance().geoPoint?.let { GeoPoint(it.latitude, it.longitude) } ?: GeoPoint(0.0, 0.0)
        // The same location fallback as sendAcceptLocation, but the request is sent as
        // rejectRequest.
        i?.let { servantViewModel?.rejectRequest(it, currentLocation.latitude, currentLocation.longitude) }
    }

    private fun updateMapRoute(data: RequestModel?) {
        currentRequest = data

        val destination = ArrayList<GeoPoint>()
        val members = ArrayList<GeoPoint>()

        // Only the first destination is used, and only when it has both lat and lng.
        data?.destinations?.isNotEmpty()?.let { isNotEmpty ->
            if (isNotEmpty) {
                data.destinations?.get(0)?.let { first ->
                    first.lat?.let { lat ->
                        first.lng?.let { lng ->
                            destination.add(GeoPoint(lat.toDouble(), lng.toDouble()))
                        }
                    }
                }
            }
        }

        // Members missing either coordinate are skipped, so the list can be shorter than
        // data.members.
        data?.members?.forEach { member ->
            member.lat?.let { lat ->
                member.lng?.let { lng ->
                    members.add(GeoPoint(lat.toDouble(), lng.toDouble()))
                }
            }
        }

        // With null data both lists are empty, and drawRoute receives null.
        layoutRequestFragment.drawRoute(data, members, destination)
    }

    private fun dismissRequestIfCurrent(i: RequestModel?) {
        val current = selectedRequest
        // Requests match by id. A dismissal of any other request, or of a null one, changes
        // nothing.
        if (current != null && i != null && current.id == i.id) {
            // The view picks the next request. When none is left, the map is reset and the home
            // fragment opens with the current service id.
            val nextRequest = layoutRequestFragment.getHighestPriorityItem()
            if (nextRequest == null) {
                layoutRequestFragment.resetMap()
                val bundle = Bundle().apply {
                    putInt("SERVICE_ID", MapStyles.serviceId())
                }
                openFragment(HomeFragmentServant().apply { arguments = bundle })
                stopAlert()
            } else {
                selectedRequest = nextRequest
                updateCurrentRequest(selectedRequest)
            }
        }
    }

    private fun getCurrentLocation(): GeoPoint =
        LocationTracker.getInstance().geoPoint ?: GeoPoint(0.0, 0.0)

    private fun onLocationChanged(it: Location?) {
        layoutRequestFragment.setCurrentLocation(GeoPoint(it!!.latitude, it.longitude))
    }

    private fun onPushMessage(it: PushMessageModel?) {
        // A 201 push shows its request only while MapStyles.isEnabled() is false. A 203 push
        // removes its request from the view. All other types are ignored.
        when (it?.type) {
            201 -> {
                if (!MapStyles.isEnabled()) {
                    it.request?.let { request -> showRequest(request) }
                }
            }

            203 -> {
                layoutRequestFragment.removeRequest(it.request)
            }
        }
    }

    private fun onResultMessage(it: ErrorModel) {
        // Error code "10" additionally posts a CitySelectedEvent. The message is toasted in every
        // case.
        if (it.errorCode == "10") {
            EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
        }
        Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
    }

    private fun onStatusChanged(it: String?) {
        // Any status message removes the selected request from the view, whatever its text.
        layoutRequestFragment.removeRequest(selectedRequest)
    }

    private fun onTaskTripChanged(taskTripModel: TaskTripModel?) {
        // A null result also removes the selected request, and in that case the alert keeps
        // playing.
        if (taskTripModel == null) {
            layoutRequestFragment.removeRequest(selectedRequest)
        } else {
            when (taskTripModel.status) {
                1 -> {
                    // reserveTime is read as epoch milliseconds, converted with toLong, for both
                    // the date and the time text.
                    val date = taskTripModel.reserveTime?.let { CalendarUtils.formatDate(it.toLong(), true) }
                    val time = taskTripModel.reserveTime?.let { CalendarUtils.formatTime(it.toLong()) }
                    // Only the first member and the first destination are stored, each as Gson
                    // JSON, or null when its list is empty.
                    val member = if (taskTripModel.members.isNullOrEmpty()) null else Gson().toJson(taskTripModel.members?.get(0))
                    val dest = if (taskTripModel.destinations.isNullOrEmpty()) null else Gson().toJson(taskTripModel.destinations?.get(0))

                    val reservationTrip = ReservationTrip(
                        taskTripModel.id,
                        taskTripModel.reserveTime.toString(),
                        member,
                        dest
                    )

                    Toast.makeText(context, "You have accepted the reservation trip for $date $time", Toast.LENGTH_LONG).show()
                    servantViewModel?.saveReservationTrip(reservationTrip)
                    layoutRequestFragment.removeRequest(selectedRequest)

                }

                2 -> {
                    // Before navigation opens, the page range event is posted, the map is reset,
                    // the points are cleared and the location-sending service is stopped.
                    EventBus.getDefault().post(CityEventHandler.PageRangeEvent(MapStyles.startPage(), MapStyles.serviceId(), "", "", true))
                    layoutRequestFragment.resetMap()
                    servantViewModel?.deletePoints(null)
                    context?.let {
                        ServantSendLocationService.stop(it)
                    }
                    openFragment(

                        NavigationServantFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("TASK", taskTripModel)
                            }
                        }
                    )
                }
            }
            // Any non-null result stops the alert, including statuses other than 1 and 2.
            stopAlert()
        }
    }

    private fun startAlert() {
        try {
            // Stopping first sets mediaPlayer to null, so the isPlaying check in playAlertSound
            // does not skip the new sound.
            stopAlert()
            playAlertSound()
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    private fun stopAlert() {
        try {
            // The player is stopped and released, then dropped, so a released player is never
            // reused.
            if (mediaPlayer != null) {
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
            return
        }
        try {
            // Vibration is cancelled only on the vibrator saved by playAlertSound.
            vibrator?.cancel()
        } catch (ignored: Exception) {
        }


    }

    private fun playAlertSound() {
        try {
            mediaPlayer?.let {
                // An alert that is still playing is not restarted.
                if (it.isPlaying) return
            }

            // The ringer mode decides the alert. Normal mode plays a sound plus a short vibration,
            // vibrate mode plays a longer vibration pattern, and every other mode plays a short
            // vibration.
            val audio = (context?.getSystemService(Context.AUDIO_SERVICE) ?: throw NullPointerException("null cannot be cast to non-null type android.media.AudioManager")) as AudioManager
            val ringerMode = audio.ringerMode

            // NORMAL MODE (Ring with vibrate)
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {

                // The sound uses the ring stream, so it follows the ringer volume.
                mediaPlayer = MediaPlayer().apply {
                    setAudioStreamType(AudioManager.STREAM_RING)
                }

                try {
                    context?.let {
                        val soundUri = getResourceUri(it)
                        if (soundUri != null) {
                            mediaPlayer?.setDataSource(it, soundUri)
                        }
                    }
                    // A failure to set the source or prepare is reported, and the code still goes
                    // on to vibrate and start the player.
                    mediaPlayer?.prepare()
                } catch (e: Exception) {
                    ErrorReporter.reportException(e)
                }

                try {
                    val systemVibrator = (context?.getSystemService(Context.VIBRATOR_SERVICE) ?: throw NullPointerException("null cannot be cast to non-null type android.os.Vibrator")) as Vibrator
                    vibrator = systemVibrator
                    // Vibrator patterns alternate off and on times in milliseconds, and -1 means
                    // no repeat. This pattern vibrates once for 200 ms.
                    systemVibrator.vibrate(
                        longArrayOf(0, 200),
                        -1
                    )
                } catch (e: Exception) {
                    // ignore
                }


                // The sound plays once and does not loop.
                mediaPlayer?.isLooping = false
                mediaPlayer?.start()

            }
            // VIBRATE MODE
            else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {

                try {
                    val systemVibrator = (context?.getSystemService(Context.VIBRATOR_SERVICE) ?: throw NullPointerException("null cannot be cast to non-null type android.os.Vibrator")) as Vibrator
                    vibrator = systemVibrator
                    // Four pulses of 500, 400, 500 and 400 ms, separated by pauses of 1800, 2800
                    // and 3800 ms, take 10200 ms in total.
                    val pattern = longArrayOf(
                        0, 500,
                        1800, 400,
                        2800, 500,
                        3800, 400
                    )
                    systemVibrator.vibrate(pattern, -1)
                } catch (e: Exception) {
                    // ignore
                }
            }
            // SILENT or any other mode: short vibration
            else {
                try {
                    val systemVibrator = (context?.getSystemService(Context.VIBRATOR_SERVICE) ?: throw NullPointerException("null cannot be cast to non-null type android.os.Vibrator")) as Vibrator
                    vibrator = systemVibrator
                    // The same single 200 ms pulse used in normal mode.
                    systemVibrator.vibrate(longArrayOf(0, 200), -1)
                } catch (e: Exception) {
                    // ignore
                }
            }

        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    companion object
}
