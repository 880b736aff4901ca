/*
 * Runs the driver location service under Robolectric against the in-process backend. A rider
 * creates a request, and then the service runs as the driver. Each location fix is posted over
 * EventBus, and the test instance, registered as a subscriber, stores the SendLocationHolder reply
 * in the shared answer field. The code passed to CurrencyMapper.setCurrencyCode switches from
 * rider-9 to driver-9 between the two steps, and the online check later looks for driver-9.
 */
package co.garriren.city.transportation.servant

import android.content.Intent
import android.location.Location
import android.os.Looper
import app.remote.DaggerAppComponent
import app.wrapper.AndroidLocationHolder
import app.wrapper.SendLocationHolder
import backend.Backend
import backend.DriverRoutes
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService
import currency3.CurrencyMapper
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The online driver's location service: each fix goes to the server, the answer brings the requests waiting. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class DriverOnlineServiceTest {

    /**
     * Latest reply from EventBus; fix() resets it to null first, so a reply to an earlier fix can
     * neither end the wait nor break the final assertNull.
     */
    private var answer: SendLocationHolder? = null

    /**
     * EventBus calls this for every SendLocationHolder posted while this instance is registered.
     */
    @Subscribe
    fun onAnswer(holder: SendLocationHolder) {
        answer = holder
    }

    /**
     * Posts one fix and waits at most 5000 ms for its reply, sleeping 20 ms and draining the main
     * looper each round; on timeout it returns quietly with answer still null.
     */
    private fun fix(lat: Double, lng: Double) {
        answer = null
        EventBus.getDefault().post(AndroidLocationHolder(Location("gps").apply { latitude = lat; longitude = lng }))
        val deadline = System.currentTimeMillis() + 5000
        while (answer == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun onlineServiceSendsEachFixAndStopsSendingWhenStopped() {
        // The server address is set before the provider, and the component it builds, are created.
        System.setProperty("garriren.server", Backend.start().url())
        Robolectric.setupContentProvider(TransportationProvider::class.java)
        // The cast to DaggerAppComponent is what exposes transportApiProvider.
        val api = (TransportationProvider.appComponent as DaggerAppComponent).transportApiProvider.get()
        CurrencyMapper.setCurrencyCode("rider-9")
        // The rider's request from (35.70, 51.4) to (35.75, 51.42); only its id is kept, and a
        // null anywhere on data.request.id fails the test here.
        val request = runBlocking {
            api.createNewRequest(1, mutableMapOf("origin[lat]" to 35.70, "origin[lng]" to 51.4),
                mutableMapOf("destination[0][lat]" to 35.75, "destination[0][lng]" to 51.42),
                "60000", null, null, 0, listOf(), listOf(), listOf(), mutableMapOf(), mutableMapOf(), "cash", "0")
        }.data!!.request!!.id!!
        CurrencyMapper.setCurrencyCode("driver-9")
        EventBus.getDefault().register(this)
        // Started with service_id 1, the same 1 given as the first argument to createNewRequest
        // and to offCall.
        val service = Robolectric.buildService(ServantSendLocationService::class.java,
            Intent().putExtra("service_id", 1)).create().startCommand(0, 1)

        // The first fix must mark driver-9 online and bring back a push message of type 201 naming
        // the new request.
        fix(35.71, 51.41)
        assertTrue(DriverRoutes.get().isOnline("driver-9"))
        assertTrue(answer!!.sendLocation!!.data!!.pushMessages!!.any { it.type == 201 && it.request?.id == request })

        // After destroy the next fix must get no reply, so fix() waits the full five seconds and
        // answer stays null.
        service.destroy()
        fix(35.72, 51.41)
        assertNull(answer)
        EventBus.getDefault().unregister(this)
        runBlocking { api.offCall(1) } // the backend is shared by later tests: leave no driver online
    }
}
