/*
 * Drives passenger flows through the module's view models against a test backend, taking the view
 * model factory from the component that the content provider builds. setUp starts a backend, sets
 * up the provider and picks a fresh rider code before each test. asDriver switches to "driver-1"
 * for calls made as the driver. Results arrive on LiveData, so each step clears the value, makes
 * the call and idles the main looper until a new value appears. The last two tests show single
 * screens: the support ticket form, and the offers sheet across activity recreation.
 */
package co.garriren.city.transportation

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dialogs.DialogManager
import app.client.end.EndViewModel
import app.favourites.FavouritesViewModel
import app.remote.DaggerAppComponent
import app.screens.wiring.AddFavoriteViewModel
import backend.Backend
import backend.TransportRoutes
import client.home.viewmodel2.HomeViewModel
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.core.kumap.geometry.GeoPoint
import currency3.CurrencyMapper
import discount.OfferDialogModel
import id.OfferDialogFragment
import kotlinx.coroutines.runBlocking
import navigation.viewmodel.NavigationViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import trips.viewmodel.PastTripsViewModel
import android.location.Location
import app.model.LocationTracker
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.main.ticket.view.LayoutTicketFragment
import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment
import org.robolectric.shadows.ShadowToast

/** The passenger's jobs through the module's view models, built by its component; the driver is
 *  played by calls to the transport server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class TransportRideTest {
    /**
     * Bound to the activity and the screen component's factory. Asking vm for the same class again
     * returns the same instance for as long as the activity lives.
     */
    private lateinit var vms: ViewModelProvider
    private lateinit var component: DaggerAppComponent
    private val origin = mapOf("origin[lat]" to 35.7, "origin[lng]" to 51.4)
    private val destination = mapOf("destination[0][lat]" to 35.75, "destination[0][lng]" to 51.42)

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // Each test gets a new backend, and its URL is set before the provider is set up.
        System.setProperty("garriren.server", Backend.start().url())
        Robolectric.setupContentProvider(TransportationProvider::class.java)
        component = TransportationProvider.appComponent as DaggerAppComponent
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        vms = ViewModelProvider(activity, (component.featureComponent as DaggerAppComponent.ScreenComponent).factory().get())
        // nanoTime gives each test a rider code of its own.
        CurrencyMapper.setCurrencyCode("rider-" + System.nanoTime())
    }

    private fun <T : ViewModel> vm(c: Class<T>): T = vms[c]

    /**
     * Unlike the entry test's waitFor, this one runs all pending looper work each round without
     * moving the clock. The limit is still ten seconds.
     */
    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertTrue(what())
    }

    /** Orders a ride with the arguments the home screen sends (price, discount id, reserve time,
     *  two-way, requirements, options, payment, tip); the result is what opens the wait screen. */
    private fun order(home: HomeViewModel, to: Map<String, Double>): app.factory.presenter.Result {
        // Clearing the value first makes the wait below see only this request's answer. The same
        // LiveData carries the request result as well as a price.
        home.getPriceLiveData().value = null
        home.sendNewRequest(1, origin, to, "0.0", 0, null, 0, null, null, null, mapOf(), mapOf(), "cash", "0.0")
        waitFor { home.getPriceLiveData().value != null }
        return home.getPriceLiveData().value!!
    }

    /** The driver's side: the server's endpoints called under the driver's session. */
    private fun <T> asDriver(block: suspend (app.remote2.TransportApi) -> T): T {
        // Saves the rider code so it can be restored after the driver's call.
        val rider = CurrencyMapper.currencyCode
        CurrencyMapper.setCurrencyCode("driver-1")
        // The finally block restores the rider code even when the block throws. runBlocking is
        // used because the API calls are suspend functions.
        try { return runBlocking { block(component.transportApiProvider.get()) } } finally { CurrencyMapper.setCurrencyCode(rider) }
    }

    @Test
    fun rideIsOrderedFollowedRatedAndTipped_anotherIsCancelledWithAReason_bothInPastTrips() {
        val home = vm(HomeViewModel::class.java)
        // An empty destination map is refused: the result has error set and no request in it.
        val refused = order(home, mapOf())
        assertTrue(refused.error)
        assertTrue(refused.request?.request == null)

        val id = order(home, destination).request!!.request!!.id!!
        val nav = vm(NavigationViewModel::class.java)
        val here = GeoPoint(35.7, 51.4)
        // Reads the trip's current status by sending the passenger's position. Clearing the result
        // first keeps it from returning the previous answer.
        fun status(): Int? {
            nav.result.value = null
            nav.doSetPosition(id, here, 10f)
            waitFor { nav.result.value != null }
            return nav.result.value!!.task?.status
        }
        asDriver { it.acceptJob(35.71, 51.41, id) }
        // Accept, arrive, start and end, each made as the driver, give the statuses 2, 3, 4 and 20
        // in turn.
        assertEquals(2, status())
        asDriver { it.arrive(35.7, 51.4, id, 0) }
        assertEquals(3, status())
        asDriver { it.startJob(35.7, 51.4, id) }
        assertEquals(4, status())
        asDriver { it.endJob(35.7, 51.4, id, 0, "") }
        assertEquals(20, status())

        val end = vm(EndViewModel::class.java)
        end.addRate(id, 5)
        // A tip of 10000 is read back below as 10000.0.
        end.addTip(id, 10000)
        // The trip's detail (past trips) shows the rate and the tip once the server has them.
        val past = vm(PastTripsViewModel::class.java)
        // The rate and tip calls are not awaited. So each round asks for the detail again, waits
        // for that reply, and retries until the tip is present.
        waitFor {
            past.clientTaskDetail.value = null
            past.openTaskDetail(id, "client_menu")
            while (past.clientTaskDetail.value == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            past.clientTaskDetail.value!!.data?.taskDetail?.tip != null
        }
        assertEquals(5, past.clientTaskDetail.value!!.data!!.taskDetail!!.score)
        assertEquals(10000.0, past.clientTaskDetail.value!!.data!!.taskDetail!!.tip)

        // Another ride, cancelled on the way with a reason from the server's list.
        val second = order(home, destination).request!!.request!!.id!!
        asDriver { it.acceptJob(35.71, 51.41, second) }
        // The cancel reasons arrive on the addresses LiveData. The last one in the list is used.
        nav.getCancelReason()
        waitFor { nav.addresses.value != null }
        val reason = nav.addresses.value!!.last()!!.id
        nav.result.value = null
        nav.cancelTask(second, 35.7, 51.4, reason)
        waitFor { nav.result.value != null }
        // The cancel result carries status -1.
        assertEquals(-1, nav.result.value!!.task?.status)
        // The last push the server queued for driver-1 is checked: type 202, carrying the chosen
        // reason id.
        val cancelled = TransportRoutes.get().takePushes("driver-1").last()
        assertEquals(202, cancelled.get("type").asInt)
        assertEquals(reason, cancelled.getAsJsonObject("task").get("cancel_reason_id").asInt)

        past.loadTrips(1, "client_menu")
        waitFor { past.clientTrips.value != null }
        // The first page of this rider's trips lists both rides in the order they were created.
        assertEquals(listOf(id, second), past.clientTrips.value!!.data!!.tasks!!.map { it.id })
    }

    @Test
    fun favouriteIsAddedThenDeleted() {
        val add = vm(AddFavoriteViewModel::class.java)
        // Arguments are title, latitude, longitude and icon name.
        add.addFavourite("Home", 35.72, 51.43, "tr_ic_fav_home")
        waitFor { add.addResultLiveData.value != null }

        val favourites = vm(FavouritesViewModel::class.java)
        favourites.getFavourites()
        waitFor { favourites.getFavouritesState().value?.isNotEmpty() == true }
        val home = favourites.getFavouritesState().value!!.single()
        assertEquals("Home", home.title)

        favourites.deleteFavourite(home)
        waitFor { favourites.getDeleteState().value != null }
        // Deleting the only favourite leaves an empty list in the delete result.
        assertEquals(listOf<Any>(), favourites.getDeleteState().value!!.favourites)
    }

    @Test
    fun ticketIsSentFromTheSupportScreen() {
        app.locale.ThemeManager.checkForUpdates(activity.application)   // as the App does
        // A fix is emitted and the looper idled before the fragment is attached.
        LocationTracker.getInstance().emitLocation(Location("gps").apply { latitude = 35.7; longitude = 51.4 })
        shadowOf(Looper.getMainLooper()).idle()
        val ticket = TicketFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ticket).commitNow()
        val screen = ticket.view as LayoutTicketFragment
        // A two-letter subject is rejected. The toast is checked right after the click, without
        // waiting.
        screen.subjectInput!!.setText("ab")
        screen.descriptionInput!!.setText("The driver took a longer road")
        screen.sendButton!!.performClick()
        assertEquals(Strings.message_subject_must_length, ShadowToast.getTextOfLatestToast())

        // A five-letter subject passes the check, and the success toast appears only after the
        // server answers, hence the wait.
        screen.subjectInput!!.setText("Route")
        screen.sendButton!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == Strings.successfull_ticket }
    }

    /** The screen turns while the drivers' price offers are shown: without the offers its caller set, the sheet closes. */
    @Test
    fun theOffersSheetShownWhenTheScreenTurnsCloses() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        app.locale.ThemeManager.loadAppTheme(screen.get())   // as the app's start does
        DialogManager.init(screen.get(), screen.get().supportFragmentManager)
        // Clears anything still held under the Offer_Price tag, then shows one offer from "Ali" at
        // 60000 with a null caller.
        DialogManager.getInstance().clearDialog("Offer_Price")
        DialogManager.getInstance().showDialog("Offer_Price", arrayListOf(OfferDialogModel("Ali", "60000")), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.fragments.any { it is OfferDialogFragment })

        // Recreation destroys the activity and builds a new one. Its fragment manager is the one
        // checked after idling.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.fragments.none { it is OfferDialogFragment })
    }
}
