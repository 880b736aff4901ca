/*
 * Drives the client home screen under Robolectric against a local Backend, from setup to a placed
 * order. The server URL, content provider, currency code, location permission and fix, and
 * DialogManager are set up before HomeFragment is pushed onto a PageHost. The test then taps the
 * request button twice. The first tap comes before any destination and must raise the destination
 * toast. The second comes after a sticky LocationInfoHolder has been posted and must yield a price
 * with a request id, followed by a WaitFragment in the host. waitFor pumps the main looper between
 * checks, and find walks the view tree.
 */
package co.garriren.city.transportation

import android.Manifest
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.dialogs.DialogManager
import app.model.DataGetAddressModel
import app.model.LocationTracker
import app.ui.map.ProgressButton
import app.wrapper.LocationInfoHolder
import backend.Backend
import client.home.viewmodel2.HomeViewModel
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment
import co.garriren.core.kumap.geometry.GeoPoint
import currency3.CurrencyMapper
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ride.request.RequestPanel
import base.BaseFragment
import android.view.LayoutInflater
import android.widget.FrameLayout
import co.garriren.city.transportation.presentation.client.wait.view.WaitFragment

/** A page host as MainFragment is one: its pages are pushed on its stack, in its frame. */
class PageHost : BaseFragment() {
    /**
     * The frame gets a generated id so that onViewCreated can hand it to setContainerId.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }
    /**
     * This runs after onCreateView, so view.id is already the generated id.
     */
    override fun onViewCreated(view: View, state: Bundle?) = setContainerId(view.id)
}

/** The client home screen as MainFragment opens it (SERVICE_ID, dialogs bound to its host). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class HomeScreenTest {

    /**
     * Drains the main looper and sleeps 20 ms per round until the check holds or 10,000 ms pass.
     * The final assert makes a timeout fail the test instead of returning.
     */
    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertTrue(what())
    }

    /**
     * Depth-first and pre-order: the root is tested first, then each child in index order. The
     * first match wins, and null means no view of that class exists.
     */
    private fun <T : View> find(v: View, c: Class<T>): T? {
        if (c.isInstance(v)) return c.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), c)?.let { return it }
        return null
    }

    /** Taps the panel's request button (its clickable frame). */
    private fun tapRequest(panel: RequestPanel) {
        // The !! fails the test if the panel holds no ProgressButton.
        val button = find(panel, ProgressButton::class.java)!!
        (0 until button.childCount).map { button.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
        // Drains the looper so that the work posted by the click runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aRideNeedsADestination_withOneTheHomeScreenOrdersItAndWaits() {
        // The server property is set before the content provider, the activity and every screen
        // are created.
        System.setProperty("garriren.server", Backend.start().url())
        Robolectric.setupContentProvider(TransportationProvider::class.java)
        // The nanoTime suffix gives each run its own rider code.
        CurrencyMapper.setCurrencyCode("rider-" + System.nanoTime())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        app.locale.ThemeManager.checkForUpdates(activity.application)
        // Location permissions are granted before the fix is emitted.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // This fix at 35.7, 51.4 serves as the rider's current position.
        LocationTracker.getInstance().emitLocation(Location("gps").apply { latitude = 35.7; longitude = 51.4 })
        shadowOf(Looper.getMainLooper()).idle()
        // DialogManager is bound to this activity before any screen is opened.
        DialogManager.init(activity, activity.supportFragmentManager)

        val host = PageHost()
        // commitNow gives the host its view before showFragment uses its frame.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val home = HomeFragment().apply { arguments = Bundle().apply { putInt("SERVICE_ID", 1) } }
        host.showFragment(home)
        shadowOf(Looper.getMainLooper()).idle()
        // The ViewModel is scoped to the fragment as its owner.
        val vm = ViewModelProvider(home)[HomeViewModel::class.java]
        // The service type list must load before the panel is looked up.
        waitFor { vm.getServiceTypeListLiveData().value?.isNotEmpty() == true }
        val panel = find(home.requireView(), RequestPanel::class.java)!!

        ShadowToast.reset() // only this step's toasts count
        tapRequest(panel)
        assertTrue(ShadowToast.showedToast(Strings.message_destination_not_empty))

        // The address screen hands its pick back as a sticky event.
        vm.setRequestType("destination_type")
        // Posting it sticky keeps the pick available to a subscriber that registers later. The
        // request type is set first to name which point the pick fills.
        EventBus.getDefault().postSticky(LocationInfoHolder(GeoPoint(35.75, 51.42), DataGetAddressModel("Street at 35.7500, 51.4200", null)))
        waitFor { vm.getServiceTypesLiveData().value?.isNotEmpty() == true }
        // A delta of 0.0 demands the exact latitude.
        assertEquals(GeoPoint(35.75, 51.42).latitude, vm.getDestination()!!.latitude, 0.0)

        tapRequest(panel)
        waitFor { vm.getPriceLiveData().value != null }
        val ordered = vm.getPriceLiveData().value!!
        assertTrue(!ordered.error)
        // A null anywhere along the safe-call chain fails this assertion.
        assertNotNull(ordered.request?.request?.id)
        // The order's answer opens the wait screen over the home screen.
        waitFor { host.childFragmentManager.fragments.any { it is WaitFragment } }
    }
}
