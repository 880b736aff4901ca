package co.garriren.city.transportation

import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatActivity
import app.dialogs.DialogManager
import app.events2.ReloadListener
import app.locale.ThemeManager
import app.model.LocationTracker
import app.remote.DaggerAppComponent
import app.transportation.Transportation
import app.topup.BalanceTopupDialog
import app.trip.listener.ServiceTypeView
import app.ui.map.ProgressButton
import app.pricing.TransportSheet
import app.schedule.ExpandableSheetDialog
import app.trip.ui2.TripDetailDialog
import app.ui.tip.TipView
import backend.Backend
import backend.TransportRoutes
import base.BaseFragment
import co.garriren.city.R
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.RequestModel
import co.garriren.city.transportation.presentation.client.changedestination.view.fragment.ChangeDestinationFragment
import co.garriren.city.transportation.presentation.client.end.view.EndFragment
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment
import co.garriren.city.transportation.presentation.client.navigation.view.fragment.NavigationFragment
import co.garriren.city.transportation.presentation.client.wait.view.WaitFragment
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.gson.Gson
import currency3.CurrencyMapper
import discount.ui.DiscountDialog
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.events.city.CityEventHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import schedule.ScheduleForm
import timepicker.view.TimePickerDialog
import java.time.Duration

/** The passenger's trip screens (wait, navigation, end) on a page host; the driver is played by
 *  calls to the transport server, its pushes handed over as the host's push path does. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class PassengerTripScreensTest {

    /** Stands in for the transport MainFragment: a screen that keeps pages. */
    class Host : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId(); setContainerId(id) }
    }

    private val api by lazy { (TransportationProvider.appComponent as DaggerAppComponent).transportApiProvider.get() }
    private lateinit var rider: String
    private lateinit var screen: org.robolectric.android.controller.ActivityController<AppCompatActivity>

    private fun idle(until: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 8000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
        return false
    }

    /** The module started as MainFragment starts it, a location fix, and a page host. */
    private fun start(rider: String): Host {
        this.rider = rider
        System.setProperty("garriren.server", Backend.start().url())
        Robolectric.setupContentProvider(TransportationProvider::class.java)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).also { screen = it }
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        controller.setup()
        ThemeManager.loadAppTheme(activity)
        co.garriren.core.KakManager.initialize(activity.application, AppCompatActivity::class.java, "", null)
        var started = false
        Transportation.start(object : ReloadListener {
            override fun onRefresh() { started = true }
            override fun onRetry() {}
        }, activity, 1)
        assertTrue(idle { started })
        CurrencyMapper.setCurrencyCode(rider)
        LocationTracker.getInstance().emitLocation(Location("gps").apply { latitude = 35.7; longitude = 51.4 })
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        return host
    }

    /** A request as the home screen sends it, shown on the wait screen with a countdown of [ttw] s. */
    private fun waitFor(host: Host, ttw: Int): Pair<Int, WaitFragment> {
        val id = runBlocking {
            api.createNewRequest(1, mutableMapOf("origin[lat]" to 35.7, "origin[lng]" to 51.4),
                mutableMapOf("destination[0][lat]" to 35.75, "destination[0][lng]" to 51.42),
                "60000", null, null, 0, listOf(), listOf(), listOf(), mutableMapOf(), mutableMapOf(), "cash", "0")
        }.data!!.request!!.id!!
        val wait = WaitFragment()
        wait.setRequestAndLocation(Gson().fromJson("{\"id\":$id,\"setting\":{\"ttw\":$ttw}}", RequestModel::class.java), GeoPoint(35.7, 51.4))
        host.openFragment(wait)
        idle { wait.view != null }
        return id to wait
    }

    private fun <T> asDriver(block: suspend (app.remote2.TransportApi) -> T): T {
        CurrencyMapper.setCurrencyCode("driver-20")
        try { return runBlocking { block(api) } } finally { CurrencyMapper.setCurrencyCode(rider) }
    }

    /** The pushes the server has for the passenger, handed over as the host's push path does. */
    private fun deliverPushes() {
        TransportRoutes.get().takePushes(rider).forEach {
            EventBus.getDefault().post(CityEventHandler.ServiceEvent(TransportRoutes.PUSH_SERVICE_ID, it.toString(), null, null))
        }
    }

    @Test
    fun theWaitScreenCancelsItsRequestWhenTheCountdownEnds() {
        val host = start("rider-21")
        val (id, wait) = waitFor(host, 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(idle { wait.isHandled() && host.getCurrentFragment() == null })
        assertEquals(true, asDriver { it.acceptJob(35.71, 51.41, id) }.error)
    }

    @Test
    fun anAcceptedRideIsFollowedStepByStepToTheEndScreenWhereItIsRatedAndTipped() {
        val host = start("rider-22")
        val (id, _) = waitFor(host, 60)
        asDriver { it.acceptJob(35.71, 51.41, id) }
        deliverPushes()
        assertTrue(idle { host.getCurrentFragment() is NavigationFragment })
        val screen = host.getCurrentFragment()!!.requireView()
        fun shows(sheet: Int) = idle { screen.findViewById<View>(sheet)!!.visibility == View.VISIBLE }
        assertTrue(shows(R.id.travelAcceptanceSheet))

        // The screen asks the server for the trip every 5 s (setPosition).
        fun step(call: suspend (app.remote2.TransportApi) -> Any) {
            asDriver(call)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        }
        step { it.arrive(35.7, 51.4, id, 0) }
        assertTrue(shows(R.id.confirmDriverSheet))
        step { it.startJob(35.7, 51.4, id) }
        assertTrue(shows(R.id.beingOnTripSheet))
        step { it.endJob(35.75, 51.42, id, 0, "") }
        assertTrue(idle { host.getCurrentFragment() is EndFragment })

        // Four stars and one step of tip (a minus touched first leaves no negative tip), then the end button.
        val end = host.getCurrentFragment()!!.requireView()
        fun <T : View> find(root: View, type: Class<T>): List<T> = if (type.isInstance(root)) listOf(type.cast(root)!!)
            else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it), type) } } ?: listOf()
        find(end, RatingBar::class.java).single().rating = 4f
        val tip = find(end, TipView::class.java).single()
        (TipView::class.java.getDeclaredField("minusButton").apply { isAccessible = true }.get(tip) as ImageView).performClick()
        (TipView::class.java.getDeclaredField("plusButton").apply { isAccessible = true }.get(tip) as ImageView).performClick()
        find(end, ProgressButton::class.java).single().getChildAt(0)!!.performClick()
        assertTrue(idle {
            val detail = runBlocking { api.getTaskDetail(id) }.data?.detail
            detail?.score == 4 && detail.tip == 5000.0
        })
        assertTrue(idle { host.getCurrentFragment() is HomeFragment })
    }

    @Test
    fun thePassengerModuleResumesTheActiveTripOfTheSignedInUser() {
        val host = start("rider-23")
        val activity = host.requireActivity()
        val token = "rider-" + System.nanoTime()
        Backend.start().sessions[token] = "user-$token"
        app.account.AccountManager.getInstance().saveActiveAccount("user-$token", "")
        app.account.AccountManager.getInstance().updateCredentials("AUTH_HEADER", "{\"token\":\"$token\",\"identificationCode\":\"1\"}")
        rider = co.garriren.core.KakManager.getAuthHeader()
        CurrencyMapper.setCurrencyCode(rider)
        val (id, _) = waitFor(host, 60)
        asDriver { it.acceptJob(35.71, 51.41, id) }

        shadowOf(activity.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = co.garriren.city.transportation.presentation.main.main.view.MainFragment().apply {
            arguments = Bundle().apply { putInt("ROLE_ID", app.provider3.TripRole.getClientRoleId()); putInt("SERVICE_ID", 1) }
        }
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, main).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        LocationTracker.getInstance().emitLocation(Location("gps").apply { latitude = 35.7; longitude = 51.4 })
        assertTrue(idle { main.getCurrentFragment() is NavigationFragment })
        val screen = main.getCurrentFragment()!!.requireView()
        assertTrue(idle { screen.findViewById<View>(R.id.travelAcceptanceSheet)!!.visibility == View.VISIBLE })
    }

    /** A past trip whose detail the server refuses: the error is told and the progress bar goes away. */
    @Test
    fun aPastTripDetailThatFailsHidesItsProgress() {
        val host = start("rider-24")
        val trips = co.garriren.city.transportation.presentation.main.trips.view.fragment.PastTripsFragment("client_menu")
        host.openFragment(trips)
        val bar = injection.trips.PastTripsView::class.java.getDeclaredField("progressBar").apply { isAccessible = true }
        assertTrue(idle { trips.view != null && (bar.get(trips.view) as View).visibility == View.INVISIBLE })   // the list loaded
        trips.showErrorCode(987654)   // as a row's tap asks for its detail
        assertTrue(idle { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "No such trip" })
        assertEquals(View.INVISIBLE, (bar.get(trips.view) as View).visibility)
    }

    /** The screen turns while the past trips are shown: rebuilt without the menu's environment, the list closes itself. */
    @Test
    fun thePastTripsShownWhenTheScreenTurnsCloseThemselves() {
        val host = start("rider-25")
        host.openFragment(co.garriren.city.transportation.presentation.main.trips.view.fragment.PastTripsFragment("client_menu"))
        assertTrue(idle { host.getCurrentFragment()?.view != null })

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val restored = screen.get().supportFragmentManager.fragments.single { it is Host }
        assertTrue(idle { restored.childFragmentManager.fragments.none { it is co.garriren.city.transportation.presentation.main.trips.view.fragment.PastTripsFragment } })
    }

    /** The screen turns while the rating sheet is shown: rebuilt without its listener, it closes itself. */
    @Test
    fun theRatingSheetShownWhenTheScreenTurnsClosesItself() {
        val activity = start("rider-26").requireActivity()
        app.rating.RatingDialog(activity).showDialog(activity.supportFragmentManager)
        assertTrue(idle { activity.supportFragmentManager.fragments.any { it is app.rating.RatingDialog } })

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(idle { screen.get().supportFragmentManager.fragments.none { it is app.rating.RatingDialog } })
    }

    /** The screen turns while the navigation screen's not-enough-balance sheet is shown: without its screen's listener, the sheet closes. */
    @Test
    fun theTopUpSheetShownWhenTheScreenTurnsCloses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        ThemeManager.loadAppTheme(activity)   // as the app's start does
        DialogManager.init(activity, activity.supportFragmentManager)
        DialogManager.getInstance().clearDialog("IncreaseCredit")
        DialogManager.getInstance().showDialog("IncreaseCredit", null, object : ServiceTypeView {})   // as NavigationFragment.showRetry does
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is BalanceTopupDialog })

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is BalanceTopupDialog })
    }

    /** A sheet shown through DialogManager as its screen shows it, then the screen turns: the sheet built again without its caller closes. */
    private fun assertSheetClosesWhenTheScreenTurns(type: String, data: List<Any>?, listener: ServiceTypeView?, sheet: Class<*>) {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        ThemeManager.loadAppTheme(activity)   // as the app's start does
        DialogManager.init(activity, activity.supportFragmentManager)
        DialogManager.getInstance().clearDialog(type)
        DialogManager.getInstance().showDialog(type, data, listener)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { sheet.isInstance(it) })

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { sheet.isInstance(it) })
    }

    /** The screen turns while the discount code sheet is shown: without the screen that takes the code, the sheet closes. */
    @Test
    fun theDiscountSheetShownWhenTheScreenTurnsCloses() =
        assertSheetClosesWhenTheScreenTurns("Discount_Code", listOf("two_step", ""), object : ServiceTypeView {}, DiscountDialog::class.java)   // as HomeFragment does

    /** The screen turns while the price change sheet is shown: without the route and service its caller set, the sheet closes. */
    @Test
    fun thePriceChangeSheetShownWhenTheScreenTurnsCloses() =
        assertSheetClosesWhenTheScreenTurns("Change_Price", listOf("Origin street", "Destination street", Gson().fromJson("{\"id\":1,\"title\":\"Taxi\",\"amount\":60000,\"tip\":5000,\"min\":-10000,\"max\":20000,\"currency\":\"IRR\"}", ServiceTypeModel::class.java)),
            object : ServiceTypeView {}, TransportSheet::class.java)   // as HomeFragment does

    /** The screen turns while the schedule sheet is shown: its confirm closes only the sheet DialogManager holds, so the rebuilt one closes. */
    @Test
    fun theScheduleSheetShownWhenTheScreenTurnsCloses() =
        assertSheetClosesWhenTheScreenTurns("Schedule", null, null, ExpandableSheetDialog::class.java)

    /** The screen turns while a past trip's detail is shown: without the trip, the sheet closes. */
    @Test
    fun theTripDetailSheetShownWhenTheScreenTurnsCloses() =
        assertSheetClosesWhenTheScreenTurns("Trip_Detail", null, null, TripDetailDialog::class.java)

    /** The screen turns while the time sheet is shown: without the form that takes the time, the sheet closes. */
    @Test
    fun theTimeSheetShownWhenTheScreenTurnsCloses() =
        assertSheetClosesWhenTheScreenTurns("Time", listOf("START_TIME"), object : ScheduleForm {   // as TimeRangePickerView's start row does
            override fun setReserveTime(time: String) {}
            override fun setEndTime(time: String) {}
        }, TimePickerDialog::class.java)

    /** The screen turns while a destination is being changed on the trip: rebuilt without the trip, the screen closes itself. */
    @Test
    fun theChangeOfDestinationShownWhenTheScreenTurnsClosesItself() {
        val host = start("rider-27")
        host.openFragment(ChangeDestinationFragment(1, null))   // as NavigationFragment opens it
        assertTrue(idle { host.getCurrentFragment()?.view != null })

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val restored = screen.get().supportFragmentManager.fragments.single { it is Host }
        assertTrue(idle { restored.childFragmentManager.fragments.none { it is ChangeDestinationFragment } })
    }
}
