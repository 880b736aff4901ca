/*
 * Tests the passenger's address pickers under Robolectric against a local Backend. start sets the
 * server URL, content provider, currency code and themed activity, then adds a Host whose frame
 * receives the opened pages. idle pumps the main looper until a condition holds or 5 s pass. all
 * and find search the view tree lazily in pre-order, and tap clicks the first child of the
 * ProgressButton with a given title. The tests cover several flows: confirming a pin posts a
 * sticky LocationInfoHolder, a region polygon decides which panel shows, and a requirement form
 * fetches an address from MapFragment and passes its results to a MapScreen proxy. A last test
 * checks that the requirement sheet does not survive recreation.
 */
package co.garriren.city.transportation

import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialogs.DialogManager
import app.locale.ThemeManager
import app.map4.MapScreen
import app.model.DataGetAddressModel
import app.model.LocationTracker
import address.AddressHeaderView
import app.route.select.RoutePointView
import app.ui.sheet.OptionsBottomSheet
import app.ui.map.ProgressButton
import app.wrapper.LocationInfoHolder
import backend.Backend
import base.BaseFragment
import co.garriren.city.R
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.client.map.view.MapFragment
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel
import co.garriren.city.transportation.presentation.client.requirement.model.SegmentModel
import co.garriren.city.transportation.presentation.client.requirement.view.fragment.RequirementFragment
import co.garriren.city.transportation.presentation.client.selectedaddress.view.fragment.SelectAddressFragment
import co.garriren.core.kumap.geometry.GeoPoint
import currency3.CurrencyMapper
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result.ResultModel
import java.lang.reflect.Proxy

/** The passenger's address pickers: the map pin screen, and a requirement form with a map field; the requirement sheet when the screen turns. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class RideAddressPickTest {

    /** Stands in for the transport MainFragment: a screen that keeps pages. */
    class Host : BaseFragment() {
        /**
         * The id is generated and handed to setContainerId before the view is returned.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId(); setContainerId(id) }
    }

    /**
     * The do-while drains at least once and checks after each drain. A condition that is already
     * true returns without sleeping, and a timeout returns false for the caller to assert.
     */
    private fun idle(until: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 5000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
        return false
    }

    /**
     * The theme is set on the activity before setup() creates it, and ThemeManager runs after.
     */
    private fun start(rider: String): Host {
        System.setProperty("garriren.server", Backend.start().url())
        Robolectric.setupContentProvider(TransportationProvider::class.java)
        CurrencyMapper.setCurrencyCode(rider)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        ThemeManager.loadAppTheme(activity)   // as the app's start does
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        return host
    }

    /**
     * This yields the view itself, then each child's subtree in index order, building nothing
     * until it is consumed.
     */
    private fun View.all(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

    /**
     * reified T lets filterIsInstance keep only views of that type, and the first match in
     * pre-order is returned.
     */
    private inline fun <reified T : View> View.find(crossinline match: (T) -> Boolean): T? =
        all().filterIsInstance<T>().firstOrNull { match(it) }

    /**
     * The clickable part is child 0 of the button. The !! fails the test if no button carries the
     * title.
     */
    private fun tap(page: BaseFragment, title: String) =
        page.requireView().find<ProgressButton> { it.getTitle() == title }!!.getChildAt(0).performClick()

    @Test
    fun thePinnedAddressIsLookedUpAndHandedBackOnConfirm() {
        val host = start("rider-31")
        val api = (TransportationProvider.appComponent as app.remote.DaggerAppComponent).transportApiProvider.get()
        // The favourite at 35.71, 51.41 is stored before the picker opens, so it must arrive
        // through the picker's own load.
        kotlinx.coroutines.runBlocking { api.storeFavourite("Gym", 35.71, 51.41, null) }
        val pick = SelectAddressFragment()
        // The picker is configured with point 35.7, 51.4, the "destination_type" role and no
        // region.
        pick.configure(GeoPoint(35.7, 51.4), "destination_type", null, 16f, null)
        host.openFragment(pick)
        val street = "Street at 35.7000, 51.4000"
        assertTrue(idle { pick.view?.find<TextView> { it.text == street } != null })
        // none were handed to configure; the rider's favourite, loaded after, shows
        assertTrue(idle { pick.view?.find<ui.favoriteicon.FavoriteIconPicker> { it.isShown } != null })

        tap(pick, Strings.confirm_destination)
        var picked: LocationInfoHolder? = null
        // The lambda re-reads the sticky event on every poll and keeps the latest value in picked.
        assertTrue(idle { picked = EventBus.getDefault().getStickyEvent(LocationInfoHolder::class.java); picked != null })
        assertEquals(street, picked!!.info?.address)
        assertEquals(35.7, picked!!.point!!.latitude, 1e-6)
        // On confirm the picker must have left the top of the host.
        assertTrue(host.getCurrentFragment() !is SelectAddressFragment)
    }

    @Test
    fun aPointOutsideTheServiceRegionShowsTheAddressBarInsteadOfTheConfirmPanel() {
        val host = start("rider-33")
        // Builds a closed square: five points, the first repeated, ±1° around the centre.
        // box(35.5, 51.5) spans 34.5–36.5 by 50.5–52.5 and holds 35.7, 51.4. box(30.0, 45.0) spans
        // 29–31 by 44–46 and does not.
        val box = { lat: Double, lng: Double -> listOf(GeoPoint(lat - 1, lng - 1), GeoPoint(lat - 1, lng + 1), GeoPoint(lat + 1, lng + 1), GeoPoint(lat + 1, lng - 1), GeoPoint(lat - 1, lng - 1)) }
        // Each round opens a fresh picker on the same host.
        for ((region, inside) in listOf(box(35.5, 51.5) to true, box(30.0, 45.0) to false)) {
            val pick = SelectAddressFragment()
            pick.configure(GeoPoint(35.7, 51.4), "origin_type", region, 16f, null)
            host.openFragment(pick)
            assertTrue(idle { pick.view?.find<TextView> { it.text == "Street at 35.7000, 51.4000" } != null })
            val panel = pick.requireView().find<RoutePointView> { true }!!
            val bar = pick.requireView().find<AddressHeaderView> { true }!!
            // Exactly one of the confirm panel and the address bar may be visible.
            assertEquals(inside, panel.visibility == View.VISIBLE)
            assertEquals(!inside, bar.visibility == View.VISIBLE)
        }
    }

    @Test
    fun aRequirementFormTakesAnAddressFromTheMapAndHandsItsResultsBack() {
        val host = start("rider-32")
        var results: List<ResultModel>? = null
        // Every call on the proxy returns null. Only showServiceTypes is recorded, keeping its
        // first argument as the form's results.
        val home = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MapScreen::class.java)) { _, m, args ->
            if (m.name == "showServiceTypes") @Suppress("UNCHECKED_CAST") run { results = args[0] as List<ResultModel> }
            null
        } as MapScreen
        // Field 5 takes the map address and field 7 is a switch, and the results must come back in
        // this order.
        val fields = listOf(FieldModel(5, "location", "Deliver to", null, null, null),
            FieldModel(7, "switch", "Fragile", null, null, null))
        val form = RequirementFragment(RequirementModel(1, "form", null, "Parcel",
            listOf(SegmentModel(1, "Parcel", null, fields)), null, "parcel"), home)
        host.openFragment(form)
        assertTrue(idle { form.view != null })
        // The fix is emitted after the form exists, and the map's address below must match 35.72,
        // 51.41.
        LocationTracker.getInstance().emitLocation(Location("gps").apply { latitude = 35.72; longitude = 51.41 })

        form.requireView().find<Button> { it.text == Strings.select_on_map }!!.performClick()
        assertTrue(idle { host.getCurrentFragment() is MapFragment })
        val map = host.getCurrentFragment() as MapFragment
        val street = "Street at 35.7200, 51.4100"
        assertTrue(idle { map.view?.find<TextView> { it.text == street } != null })
        tap(map, Strings.confirm_origin)
        // An identity check: the very same form instance must be back on top.
        assertTrue(idle { host.getCurrentFragment() === form })
        // The picked address now labels a button in the form.
        assertTrue(form.requireView().find<Button> { it.text == street } != null)

        form.requireView().find<Button> { it.text == Strings.confirm }!!.performClick()
        assertTrue(idle { results != null })
        assertEquals(listOf(5, 7), results!!.map { it.fieldId })
        // The location field's value must be the DataGetAddressModel returned by the map.
        assertEquals(street, (results!![0].fieldValue as DataGetAddressModel).address)
        assertTrue(host.getCurrentFragment() !== form)
    }

    /** The screen turns while HomeFragment's requirement sheet is shown: without the model its caller bound, the sheet closes. */
    @Test
    fun theRequirementSheetShownWhenTheScreenTurnsCloses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        ThemeManager.loadAppTheme(activity)   // as the app's start does
        DialogManager.init(activity, activity.supportFragmentManager)
        // Any entry already held under "Requirement" is cleared before the sheet is shown.
        DialogManager.getInstance().clearDialog("Requirement")
        DialogManager.getInstance().showDialog("Requirement", null, null)   // as HomeFragment.processRequirements does
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is OptionsBottomSheet })

        // After recreate and a drain, no OptionsBottomSheet may remain in the new activity.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is OptionsBottomSheet })
    }
}
