/*
 * Checks the module from its content provider up. The provider builds a DaggerAppComponent whose
 * transport API reaches the test backend, and Transportation.start runs the start-up and reports
 * back through ReloadListener. Request, accept, start and active-task calls are then checked
 * against the server's rules, with the caller switched between passenger-1 and driver-1 through
 * CurrencyMapper. A second test puts the last interceptor of the module's OkHttp client in front
 * of a stub that answers 201, and checks that the reply reaches the caller unchanged.
 */
package co.garriren.city.transportation

import app.di.modules.NetworkModule
import app.remote.DaggerAppComponent
import backend.Backend
import backend.TransportRoutes
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.events2.ReloadListener
import app.provider3.MapStyles
import app.transportation.Transportation
import co.garriren.city.transportation.core.utils.TransportationProvider
import currency3.CurrencyMapper
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The module's provider builds its component; its API reaches the transport server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class TransportStartTest {

    @Test
    fun providerBuildsTheComponentWhoseApiTalksToTheServer() = runBlocking {
        // The property is set before the provider is set up, as in the other tests.
        System.setProperty("garriren.server", Backend.start().url())
        Robolectric.setupContentProvider(TransportationProvider::class.java)
        val api = (TransportationProvider.appComponent as DaggerAppComponent).transportApiProvider.get()

        // The module's start-up (MainFragment calls it): start-up info, then the language file.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        co.garriren.core.KakManager.initialize(activity.application, FragmentActivity::class.java, "", null)   // as the App does
        var refreshed = false
        // Only onRefresh sets the flag. A retry is ignored, so a failed start-up shows up as the
        // timeout below.
        Transportation.start(object : ReloadListener {
            override fun onRefresh() { refreshed = true }
            override fun onRetry() {}
        }, activity, 1)
        // Polls for at most ten seconds, running pending looper work and sleeping 20 ms between
        // checks.
        val until = System.currentTimeMillis() + 10_000
        while (!refreshed && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertTrue(refreshed)
        // After start-up, MapStyles holds the backend's push service id as its notification tag
        // and has a transportation id.
        assertEquals(TransportRoutes.PUSH_SERVICE_ID, MapStyles.getNotificationTag())
        assertTrue(MapStyles.getTransportationId() != null)
        CurrencyMapper.setCurrencyCode("passenger-1")

        // A request without a destination is refused; with one, the driver accepts it and the
        // trip is the passenger's active task.
        val none = api.createNewRequest(1, mutableMapOf("origin[lat]" to 35.7, "origin[lng]" to 51.4), mutableMapOf(),
            "0", null, null, 0, listOf(), listOf(), listOf(), mutableMapOf(), mutableMapOf(), "cash", "0")
        // An empty destination map gives an error answer.
        assertEquals(true, none.error)
        val request = api.createNewRequest(1, mutableMapOf("origin[lat]" to 35.7, "origin[lng]" to 51.4),
            mutableMapOf("destination[0][lat]" to 35.75, "destination[0][lng]" to 51.42),
            "60000", null, null, 0, listOf(), listOf(), listOf(), mutableMapOf(), mutableMapOf(), "cash", "0")
        val id = request.data!!.request!!.id!!
        CurrencyMapper.setCurrencyCode("driver-1")
        // driver-1 accepts, which gives status 2. Starting right after is refused because the
        // driver has not arrived.
        assertEquals(2, api.acceptJob(35.71, 51.41, id).data?.task?.status)
        assertTrue(api.startJob(35.7, 51.4, id).error == true)   // not arrived yet
        CurrencyMapper.setCurrencyCode("passenger-1")
        // As the passenger, the active task for ids 1, 1 is the accepted trip.
        val active = api.getActiveTask(1, 1).data
        assertEquals(id, active?.taskId)
        // single() requires exactly one push queued for passenger-1, and it must have type 204.
        assertEquals(204, TransportRoutes.get().takePushes("passenger-1").single().get("type").asInt)
    }

    @Test
    fun createdReplyReachesTheCallerAsSent() {
        // the module's error interceptor (its client's last), before a server answering 201 Created
        val errors = NetworkModule().createOkHttpClient().interceptors.last()
        // Interceptors run in the order added, so the module's interceptor sees the stub's 201
        // answer. The stub answers without any network.
        val client = OkHttpClient.Builder().addInterceptor(errors).addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(201).message("Created")
                .body("{\"data\":{\"id\":7}}".toResponseBody()).build()
        }.build()
        // The localhost URL is never contacted, because the stub answers the call.
        client.newCall(Request.Builder().url("http://localhost/client/favorites/store").build()).execute().use {
            assertEquals(201, it.code)
            // The body is read inside use, so the response is closed only after both checks.
            assertEquals("{\"data\":{\"id\":7}}", it.body!!.string())
        }
    }
}
