/*
 * Runs the transport module's entry screen in Robolectric against a local test backend, first with
 * no trip and then with a ride a driver has accepted. startModule builds a fresh activity, grants
 * location permissions, attaches MainFragment with SERVICE_ID and ROLE_ID both 1, and emits a
 * location fix. page then finds which child screen MainFragment chose. waitFor advances the main
 * looper until a condition holds, because the screens load asynchronously. The server property,
 * the content provider and the signed-in account are all set before the first startModule.
 */
package co.garriren.city.transportation

import android.Manifest
import android.location.Location
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManager
import app.model.LocationTracker
import app.remote.DaggerAppComponent
import backend.Backend
import client.home.viewmodel2.HomeViewModel
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment
import co.garriren.city.transportation.presentation.client.navigation.view.fragment.NavigationFragment
import co.garriren.city.transportation.presentation.main.main.view.MainFragment
import co.garriren.core.KakManager
import currency3.CurrencyMapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The module's entry as the shell's Passenger card opens it: MainFragment with ROLE_ID and SERVICE_ID. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class TransportEntryTest {

    /** Runs the main looper as time passes (MainFragment checks GPS 100 ms after the permission check). */
    private fun waitFor(what: () -> Boolean) {
        // The limit is ten seconds of wall-clock time. Each round advances the main looper's clock
        // by 50 ms, so MainFragment's delayed GPS check can run. It then sleeps 20 ms so
        // background work can post its results.
        val until = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20)
        }
        // Asserting after the loop makes a timeout fail the test instead of returning quietly.
        assertTrue(what())
    }

    /**
     * Holds every activity controller that startModule builds, so the test can pause, stop and
     * destroy all of them at the end.
     */
    private val screens = ArrayList<org.robolectric.android.controller.ActivityController<FragmentActivity>>()

    private fun startModule(): MainFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { screens.add(it) }.get()
        // Both location permissions are granted before MainFragment is added, so its permission
        // check passes without asking.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = MainFragment().apply { arguments = Bundle().apply { putInt("SERVICE_ID", 1); putInt("ROLE_ID", 1) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        // This fix is at 35.7, 51.4, the same point used as the origin of the ride that is created
        // later.
        LocationTracker.getInstance().emitLocation(Location("gps").apply { latitude = 35.7; longitude = 51.4 })
        return main
    }

    /**
     * Returns the first child fragment of type T, or null while MainFragment shows some other
     * page.
     */
    private inline fun <reified T : Fragment> page(main: MainFragment) = main.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun passengerModuleOpensTheClientHome_andResumesAnActiveTrip() = runBlocking {
        val backend = Backend.start()
        // The backend's URL goes into the garriren.server property before the provider that builds
        // the component is set up.
        System.setProperty("garriren.server", backend.url())
        Robolectric.setupContentProvider(TransportationProvider::class.java)
        // This activity is used only for its application.
        val application = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().application
        KakManager.initialize(application, FragmentActivity::class.java, "", null)   // as the App does
        app.locale.ThemeManager.checkForUpdates(application)
        val token = "rider-" + System.nanoTime()   // a signed-in passenger
        // Registers the token as a live session on the backend, owned by user-<token>. The next
        // two lines store the same user and token as the active account's AUTH_HEADER.
        backend.sessions[token] = "user-$token"
        AccountManager.getInstance().saveActiveAccount("user-$token", "")
        AccountManager.getInstance().updateCredentials("AUTH_HEADER", "{\"token\":\"$token\",\"identificationCode\":\"1\"}")

        // No trip: the client home screen, with the service's types from the server.
        val first = startModule()
        waitFor { page<HomeFragment>(first) != null }
        val home = page<HomeFragment>(first)!!
        // Passes only once the home screen's view model holds a non-empty list of service types
        // from the server.
        waitFor { ViewModelProvider(home)[HomeViewModel::class.java].getServiceTypeListLiveData().value?.isNotEmpty() == true }

        // The passenger's ride, accepted by a driver: the module opens on the trip instead.
        val api = (TransportationProvider.appComponent as DaggerAppComponent).transportApiProvider.get()
        // The ride goes from the home fix to 35.75, 51.42, with price "60000" and cash payment.
        // The !! chain makes a refused request fail the test here.
        val id = api.createNewRequest(1, mutableMapOf("origin[lat]" to 35.7, "origin[lng]" to 51.4),
            mutableMapOf("destination[0][lat]" to 35.75, "destination[0][lng]" to 51.42), "60000", null, null, 0,
            listOf(), listOf(), listOf(), mutableMapOf(), mutableMapOf(), "cash", "0").data!!.request!!.id!!
        // As in the other tests, the code set on CurrencyMapper picks whose session the next API
        // call runs under. Here it is a new driver code.
        CurrencyMapper.setCurrencyCode("driver-" + System.nanoTime())
        api.acceptJob(35.71, 51.41, id)
        // This second start uses a new activity. The backend now holds an accepted trip for the
        // same passenger.
        val again = startModule()
        waitFor { page<NavigationFragment>(again) != null }
        // The navigation screen receives the created trip's id under TASK_ID, and no home screen
        // is shown beside it.
        assertEquals(id, page<NavigationFragment>(again)!!.requireArguments().getInt("TASK_ID"))
        assertTrue(page<HomeFragment>(again) == null)
        screens.forEach { it.pause().stop().destroy() }   // its screens leave the bus
    }
}
