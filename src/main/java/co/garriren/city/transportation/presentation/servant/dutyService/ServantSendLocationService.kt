/*
 * Reports the driver's position while started: it joins EventBus in onCreate, sends the last known
 * fix as soon as it is started, and then sends one request per AndroidLocationHolder fix. Each
 * send runs SendLocationUseCase on an IO coroutine with the current service id and the servant
 * role id, and the answer goes back out on EventBus from the main thread. start() and stop() are
 * the entry points; onDestroy leaves EventBus and cancels every send still running.
 */
package co.garriren.city.transportation.presentation.servant.dutyService

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.IBinder
import app.model.LocationTracker
import app.provider3.MapStyles
import app.provider3.TripRole
import app.transport.usecase.SendLocationUseCase
import app.wrapper.AndroidLocationHolder
import app.wrapper.SendLocationHolder
import co.garriren.city.transportation.core.utils.TransportationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject
import kotlin.math.abs

/**
 * Runs while the driver is online: each location fix is sent to client/user/sendLocation with the
 * service and the driver's role, and the answer (requests waiting for the driver, the driver's
 * running trip) is posted as SendLocationHolder for the driver's home screen.
 */
class ServantSendLocationService : Service() {

    @Inject lateinit var sendLocationUseCase: SendLocationUseCase

    /**
     * SupervisorJob keeps one failed send from cancelling the scope for the sends that follow.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var serviceId: Int = 0

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        TransportationProvider.appComponent.inject(this)
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra, an extra of 0, or the null intent of a sticky restart all fall back to
        // MapStyles.getServiceId().
        serviceId = intent?.getIntExtra(SERVICE_ID, 0)?.takeIf { it != 0 } ?: MapStyles.getServiceId()
        LocationTracker.getInstance().locationLiveData.value?.let { send(it) }
        // START_STICKY has the system recreate the service after it is killed, which is why a null
        // intent has to be handled above.
        return START_STICKY
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocation(holder: AndroidLocationHolder) {
        holder.location?.let { send(it) }
    }

    private fun send(location: Location) {
        // Copied before launching so that a later onStartCommand cannot change the id of a send
        // already queued.
        val id = serviceId
        scope.launch {
            try {
                val answer = sendLocationUseCase(SendLocationUseCase.Inputs.create(
                    location.latitude, location.longitude, abs(location.bearing), id, TripRole.getServantRoleId()))
                withContext(Dispatchers.Main) { EventBus.getDefault().post(SendLocationHolder(answer)) }
            } catch (ignored: Exception) {
                // The next fix tries again.
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val SERVICE_ID = "service_id"

        @JvmStatic
        fun start(context: Context, serviceId: Int) {
            context.startService(Intent(context, ServantSendLocationService::class.java).putExtra(SERVICE_ID, serviceId))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, ServantSendLocationService::class.java))
        }

        @JvmStatic
        fun stopService(context: Context) = stop(context)
    }
}
