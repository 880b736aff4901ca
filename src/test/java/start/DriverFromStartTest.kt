package start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.factory.usecase.IdUtils
import app.model.LocationTracker
import app.wrapper.AndroidLocationHolder
import backend.Backend
import backend.CityRoutes
import backend.DriverRoutes
import backend.TransportRoutes
import co.garriren.city.presentation.base.view.cards.TaxiModuleCard
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.main.main.view.MainFragment
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSetPositionService
import co.garriren.city.transportation.presentation.servant.end.view.EndFragmentServant
import co.garriren.city.transportation.presentation.servant.home.view.fragment.HomeFragmentServant
import co.garriren.city.transportation.presentation.servant.navigation.view.fragment.NavigationServantFragment
import co.garriren.city.transportation.presentation.servant.request.view.fragment.RequestFragment
import co.garriren.kupush.presentation.service.FirebaseMessageService
import com.google.firebase.messaging.RemoteMessage
import org.greenrobot.eventbus.EventBus
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import trip.summary.view.TripSummaryView
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The driver's jobs from the start command's app: a user the transport company took on as a driver
 * signs in, taps the feed's driver card (the Servant role the feed carries) and is online: the
 * location service runs and the server has the driver online. Location fixes are handed on as the
 * module's LocationManager hands them on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DriverFromStartTest {

    companion object {
        private var server: String? = null

        @BeforeClass @JvmStatic
        fun servers() {
            server = System.setProperty("garriren.server", Backend.start().url())
        }

        /** As StartTest: the server setting goes back, FileProvider forgets this sandbox's paths. */
        @AfterClass @JvmStatic
        fun forget() {
            if (server == null) System.clearProperty("garriren.server") else System.setProperty("garriren.server", server!!)
            val cache = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
            cache.isAccessible = true
            (cache.get(null) as MutableMap<*, *>).clear()
        }
    }

    private lateinit var app: Application
    private lateinit var driver: String
    private var screen: Activity? = null
    private val services = HashMap<Class<*>, ServiceController<out Service>>()

    /** Runs the main looper as time passes until what holds (or 20 s). */
    private fun waitFor(what: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20)
            runServices()
        }
        return what()
    }

    /** The driver's services as Android runs them: started ones are created and started, stopped ones destroyed. */
    private fun runServices() {
        while (true) {
            val started = shadowOf(app).nextStartedService ?: break
            val type = Class.forName(started.component!!.className)
            if (type != ServantSendLocationService::class.java && type != ServantSetPositionService::class.java) continue
            @Suppress("UNCHECKED_CAST")
            val running = services.getOrPut(type) { Robolectric.buildService(type as Class<Service>, started).create() }
            running.withIntent(started).startCommand(0, 1)
        }
        while (true) {
            val stopped = shadowOf(app).nextStoppedService ?: break
            services.remove(Class.forName(stopped.component!!.className))?.destroy()
        }
    }

    /** A fix, as the module's LocationManager hands one on. */
    private fun fix(lat: Double, lng: Double) {
        val location = Location("fused").apply { latitude = lat; longitude = lng }
        LocationTracker.getInstance().emitLocation(location)
        EventBus.getDefault().post(AndroidLocationHolder(location))
        val until = System.currentTimeMillis() + 500
        waitFor { System.currentTimeMillis() > until }
    }

    private fun module(): MainFragment = (screen as FragmentActivity).supportFragmentManager.findFragmentByTag("HomeFragment")!!
        .childFragmentManager.fragments.filterIsInstance<MainFragment>().last()

    private fun page() = module().getCurrentFragment()

    /** The driver signs in from the start, taps the feed's driver card and the module opens on the driver's home. */
    private fun driverHome(phone: String) {
        app = RuntimeEnvironment.getApplication()
        // one process, one Application: the sign-in library kept from an earlier test's app starts this one's screens
        co.garriren.core.KakManager.instance.context = app
        StartProgram.createProviders(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        CityRoutes.get().drivers.add(phone)
        System.setProperty("phone", phone)
        try {
            screen = StartProgram.run(app, "driver-", ArrayList())
        } finally {
            System.clearProperty("phone")
        }
        driver = CityRoutes.get().accounts[phone]!!
        StartProgram.shown(screen!!.window.decorView, TaxiModuleCard::class.java)!!.performClick()
        fix(32.65, 51.67)
        check("driver home") { page() is HomeFragmentServant }
    }

    /** A driver with no saved state is online as the home opens (MainFragment saves it so): the location service runs. */
    private fun goOnline() {
        check("service") { services.containsKey(ServantSendLocationService::class.java) }
        fix(32.65, 51.67)
        check("online") { DriverRoutes.get().isOnline(driver) }
        assertTrue(shows(page()!!.requireView(), Strings.active))
    }

    @Test
    fun driverOpensTheFeedsDriverCardAndIsOnline() {
        driverHome("+989120000601")
        goOnline()
        StartProgram.save(screen, "driver-online.png")
    }

    /** Waits until what holds; saves the screen as driver-failed-<step>.png when it doesn't. */
    private fun check(step: String, what: () -> Boolean) {
        if (!waitFor(what)) {
            StartProgram.save(screen, "driver-failed-$step.png")
            val dialogs = ShadowDialog.getShownDialogs().map { d -> d.javaClass.simpleName + d.isShowing + texts(d.window!!.decorView) }
            val calls = synchronized(Backend.start().log) { Backend.start().log.filter { "transport" in it }.takeLast(15) }
            throw AssertionError("$step: ${page()?.javaClass?.simpleName} $dialogs ${page()?.view?.let { texts(it) }} $calls " +
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        }
    }

    private fun text(view: View, text: String): View? {
        if (view is TextView && text == view.text.toString()) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) text(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun texts(view: View): List<String> = if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOf()

    private fun shows(view: View, text: String) = text(view, text)?.isShown == true
}
