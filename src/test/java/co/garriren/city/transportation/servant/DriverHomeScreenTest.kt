package co.garriren.city.transportation.servant

import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.factory.usecase.IdUtils
import app.locale.ThemeManager
import app.remote.DaggerAppComponent
import app.wrapper.AndroidLocationHolder
import backend.Backend
import base.BaseFragment
import co.garriren.city.R
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.RequestModel
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService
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

/** The driver's screens: going online and offline from the home screen, taking a request to navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class DriverHomeScreenTest {

    /** Stands in for the transport MainFragment: a screen that keeps pages. */
    class Host : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId(); setContainerId(id) }
    }

    private fun idle(until: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 5000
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

    @Test
    fun aRequestSentToTheOnlineDriverIsShownAndAcceptingItOpensNavigation() {
        val (_, host) = start("driver-13")
        val api = (TransportationProvider.appComponent as DaggerAppComponent).transportApiProvider.get()
        CurrencyMapper.setCurrencyCode("rider-13")
        val request = runBlocking {
            api.createNewRequest(1, mutableMapOf("origin[lat]" to 35.70, "origin[lng]" to 51.4),
                mutableMapOf("destination[0][lat]" to 35.75, "destination[0][lng]" to 51.42),
                "60000", null, null, 0, listOf(), listOf(), listOf(), mutableMapOf(), mutableMapOf(), "cash", "0")
        }.data!!.request!!.id!!
        CurrencyMapper.setCurrencyCode("driver-13")
        idle { false }
        Robolectric.buildService(ServantSendLocationService::class.java, Intent().putExtra("service_id", 1)).create().startCommand(0, 1)
        EventBus.getDefault().post(AndroidLocationHolder(Location("gps").apply { latitude = 35.71; longitude = 51.41 }))
        assertTrue(idle { host.getCurrentFragment() is RequestFragment })

        (host.getCurrentFragment() as RequestFragment).onRefresh(Gson().fromJson("{\"id\":$request}", RequestModel::class.java))
        assertTrue(idle { host.getCurrentFragment() is NavigationServantFragment })
    }
}
