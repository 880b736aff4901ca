package co.garriren.city.transportation.servant

import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.factory.usecase.IdUtils
import app.locale.ThemeManager
import app.model.LocationTracker
import app.remote.DaggerAppComponent
import app.wrapper.AndroidLocationHolder
import backend.Backend
import base.BaseFragment
import co.garriren.city.R
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.RequestModel
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService
import co.garriren.city.transportation.presentation.servant.end.view.EndFragmentServant
import co.garriren.city.transportation.presentation.servant.home.view.fragment.HomeFragmentServant
import co.garriren.city.transportation.presentation.servant.navigation.view.fragment.NavigationServantFragment
import co.garriren.city.transportation.presentation.servant.request.view.fragment.RequestFragment
import com.google.gson.Gson
import currency3.CurrencyMapper
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import trip.summary.view.TripSummaryView

/** The driver's screens: going online and offline from the home screen, taking a request to navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class DriverHomeScreenTest {

    /** Stands in for the transport MainFragment: a screen that keeps pages. */
    class Host : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId(); setContainerId(id) }
    }

    private fun idle(seconds: Int = 5, until: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + seconds * 1000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
        return false
    }

    private fun start(driver: String): Pair<AppCompatActivity, Host> {
        System.setProperty("garriren.server", Backend.start().url())
        Robolectric.setupContentProvider(TransportationProvider::class.java)
        CurrencyMapper.setCurrencyCode(driver)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        controller.setup()
        ThemeManager.loadAppTheme(activity)   // as the app's start does
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.openFragment(HomeFragmentServant())
        return activity to host
    }

    @Test
    fun statusButtonStartsTheLocationServiceAndOffCallStopsIt() {
        val (activity, host) = start("driver-12")
        val app = shadowOf(activity.application)
        val service = ComponentName(activity, ServantSendLocationService::class.java)
        idle { false }
        while (app.nextStoppedService != null) Unit   // the saved state (off call) stops it at start
        val status = host.getCurrentFragment()!!.requireView().findViewById<View>(IdUtils.getStatusButtonId())

        status.performClick()
        idle { false }
        assertEquals(service, app.nextStartedService?.component)

        status.performClick()
        var stopped: Intent? = null
        assertTrue(idle { stopped = app.nextStoppedService; stopped != null })
        assertEquals(service, stopped?.component)
    }

    /** A passenger's request reaches the online driver, who accepts it on the request screen: navigation opens. */
    private fun acceptARequest(driver: String, rider: String): Host {
        val (_, host) = start(driver)
        val api = (TransportationProvider.appComponent as DaggerAppComponent).transportApiProvider.get()
        CurrencyMapper.setCurrencyCode(rider)
        val request = runBlocking {
            api.createNewRequest(1, mutableMapOf("origin[lat]" to 35.70, "origin[lng]" to 51.4),
                mutableMapOf("destination[0][lat]" to 35.75, "destination[0][lng]" to 51.42),
                "60000", null, null, 0, listOf(), listOf(), listOf(), mutableMapOf(), mutableMapOf(), "cash", "0")
        }.data!!.request!!.id!!
        CurrencyMapper.setCurrencyCode(driver)
        idle { false }
        Robolectric.buildService(ServantSendLocationService::class.java, Intent().putExtra("service_id", 1)).create().startCommand(0, 1)
        val fix = Location("gps").apply { latitude = 35.71; longitude = 51.41 }
        LocationTracker.getInstance().emitLocation(fix)   // a fix, as LocationManager hands it on
        EventBus.getDefault().post(AndroidLocationHolder(fix))
        assertTrue(idle { host.getCurrentFragment() is RequestFragment })

        (host.getCurrentFragment() as RequestFragment).onRefresh(Gson().fromJson("{\"id\":$request}", RequestModel::class.java))
        assertTrue(idle { host.getCurrentFragment() is NavigationServantFragment })
        return host
    }

    @Test
    fun aRequestSentToTheOnlineDriverIsShownAndAcceptingItOpensNavigation() {
        acceptARequest("driver-13", "rider-13")
    }

    @Test
    fun drivingTheTripToItsEndShowsTheSummary() {
        val host = acceptARequest("driver-14", "rider-14")
        val navigation = host.getCurrentFragment() as NavigationServantFragment
        // What the trip sheets' hold-to-confirm buttons call: arrived, passenger on board, end of the trip.
        navigation.onArrived()
        assertTrue(idle(20) { shows(navigation.requireView(), Strings.got_on) })
        navigation.onStartTrip()
        assertTrue(idle(20) { shows(navigation.requireView(), Strings.end_task) })
        navigation.showLoading2()
        assertTrue(idle(20) { host.getCurrentFragment() is EndFragmentServant })
        val summary = host.getCurrentFragment()!!.requireView() as TripSummaryView
        assertEquals("User rider-14", summary.memberName?.text.toString())
        // A cash trip of 60,000 IRR: the driver collects it all, no commission or gift taken.
        assertEquals(listOf("60,000", "60,000", "60,000", "IRR"),
            listOf(summary.totalCost, summary.cashAmount, summary.incomingAmount, summary.currency).map { it?.text.toString() })

        summary.scrollTo(0, summary.getChildAt(0).height)   // the driver scrolls down to the button
        tap(summary.endButton!!)
        assertTrue(idle(20) { host.getCurrentFragment() is HomeFragmentServant })
    }

    /** Whether the view shows the text, once the sheets' 200 ms change-over has run. */
    private fun shows(view: View, text: String): Boolean = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)).let { showing(view, text) }

    private fun showing(view: View, text: String): Boolean =
        view is TextView && view.isShown && view.text.toString() == text || view is ViewGroup && (0 until view.childCount).any { showing(view.getChildAt(it), text) }

    /** A finger's tap in the middle of the view, as the screen hands it down. */
    private fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val root = view.rootView
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
    }
}
