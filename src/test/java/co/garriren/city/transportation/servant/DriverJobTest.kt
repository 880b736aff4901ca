/*
 * Exercises the driver's side of the module. One test runs a whole job through the transport API
 * against a test backend, switching CurrencyMapper between rider-7 and driver-7 to act for each
 * party. The other tests build single views or sheets in a Robolectric activity. They check how
 * the sheets behave when the activity is recreated or stopped, or when an offer runs out. Sheets
 * are shown through DialogManager after it is initialised with the activity and its fragment
 * manager, and each check idles the main looper before inspecting the fragment manager.
 */
package co.garriren.city.transportation.servant

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.dialogs.DialogManager
import app.locale.ThemeManager
import app.ride.view.RideView
import app.ui.dialog2.OfferBottomSheet
import app.remote.DaggerAppComponent
import app.ui.style.UiUtils
import backend.Backend
import backend.DriverRoutes
import backend.TransportRoutes
import co.garriren.city.R
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.beginontrip.DeliveryLayout
import com.google.gson.Gson
import currency3.CurrencyMapper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import transport.ui.TaskTripBottomSheet
import ui.servicesheet.ServiceSheetDialog

/** The driver's side of a trip, through the module's own API against the transport server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class DriverJobTest {

    @Test
    fun onlineDriverIsOfferedARequestRejectsOneAndDrivesTheOtherToTheEnd() = runBlocking {
        System.setProperty("garriren.server", Backend.start().url())
        Robolectric.setupContentProvider(TransportationProvider::class.java)
        val api = (TransportationProvider.appComponent as DaggerAppComponent).transportApiProvider.get()
        // Creates a request as rider-7 from the given latitude to 35.75, 51.42 and returns its id.
        // It leaves rider-7 as the caller, so callers switch back to driver-7.
        fun newRequest(lat: Double) = runBlocking {
            CurrencyMapper.setCurrencyCode("rider-7")
            api.createNewRequest(1, mutableMapOf("origin[lat]" to lat, "origin[lng]" to 51.4),
                mutableMapOf("destination[0][lat]" to 35.75, "destination[0][lng]" to 51.42),
                "60000", null, null, 0, listOf(), listOf(), listOf(), mutableMapOf(), mutableMapOf(), "cash", "0")
                .data!!.request!!.id!!
        }
        val first = newRequest(35.70)
        CurrencyMapper.setCurrencyCode("driver-7")
        // As driver-7, sending a location brings the driver online and returns the offers due.
        // Every offer has type 201, and one of them is the first request.
        val offered = api.sendLocation(35.71, 51.41, 0f, 1, 2).data!!.pushMessages!!
        assertTrue(offered.all { it.type == 201 } && offered.any { it.request?.id == first })
        assertTrue(DriverRoutes.get().isOnline("driver-7"))
        // Offered once only; a rejected request is not offered again, a new one is, at once (push only).
        assertEquals(false, api.rejectRequest(first, 35.71, 51.41).error)
        val second = newRequest(35.72)
        CurrencyMapper.setCurrencyCode("driver-7")
        // The next location call returns no messages at all: the rejected request is not offered
        // again, and the new one is not offered here.
        assertEquals(listOf<Int>(), api.sendLocation(35.71, 51.41, 0f, 1, 2).data!!.pushMessages!!.map { it.request?.id })
        val pushed = TransportRoutes.get().takePushes("driver-7").map { it.getAsJsonObject("request").get("id").asInt }
        // Both requests were still queued to the driver as pushes.
        assertTrue(pushed.containsAll(listOf(first, second)))

        // Accept, arrive and start give the task statuses 2, 3 and 4.
        assertEquals(2, api.acceptJob(35.71, 51.41, second).data?.task?.status)
        assertEquals(3, api.arrive(35.72, 51.4, second, 0).data?.task?.status)
        assertEquals(4, api.startJob(35.72, 51.4, second).data?.task?.status)
        // A stop sets the trip part to 5. A second stop while stopped is refused, and ending the
        // stop returns it to 4.
        assertEquals(5, api.stopJob(second, 35.73, 51.41).data?.taskTrip?.status)
        assertTrue(api.stopJob(second, 35.73, 51.41).error == true)
        assertEquals(4, api.endStop(second, 35.73, 51.41).data?.taskTrip?.status)
        assertTrue(api.acceptCourseChange(second, 35.74, 51.41).error == true)   // nothing asked
        // Ending the job gives status 20.
        assertEquals(20, api.endJob(35.75, 51.42, second, 0, "").data?.task?.status)

        // Going off call succeeds and takes the driver offline.
        assertEquals(false, api.offCall(1).error)
        assertFalse(DriverRoutes.get().isOnline("driver-7"))
        // rider-7's queue holds six pushes, as many as the successful steps from accept to end.
        // The refused stop and course change added none.
        assertEquals(listOf(204, 205, 206, 207, 210, 208),
            TransportRoutes.get().takePushes("rider-7").map { it.get("type").asInt })
    }

    @Test
    fun theDeliverySheetShowsEveryExpenseOfTheTripInItsPrice() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the activity is created with AppTheme. ThemeManager is
        // loaded afterwards.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        ThemeManager.loadAppTheme(activity)
        // The amounts are 100 + 50 + 20 + 30 = 200, and the tips are 10 + 5 = 15. The sheet is
        // expected to show 215.0 across cash and credit.
        val trip = Gson().fromJson("""{"expense": [{"type": "CASH", "amount": 100, "tip": 10}, {"type": "CASH", "amount": 50, "tip": 5},
            {"type": "CREDIT", "amount": 20, "tip": 0}, {"type": "CREDIT", "amount": 30, "tip": 0}]}""", TaskTripModel::class.java)
        val sheet = DeliveryLayout(activity, null)
        sheet.setData(trip)
        // The expected text goes through formatNumber, so it matches however the app formats
        // digits.
        assertEquals(UiUtils.formatNumber("215.0"), sheet.priceText!!.text.toString())
    }

    /** The screen turns while a reserved trip's sheet is shown: rebuilt without its trip and listener, it closes itself. */
    @Test
    fun theReservedTripSheetShownWhenTheScreenTurnsClosesItself() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ThemeManager.loadAppTheme(screen.get())
        // The sheet is built from the activity alone, with no trip or listener set.
        TaskTripBottomSheet(screen.get()).showSheet(screen.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.fragments.any { it is TaskTripBottomSheet })

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.fragments.none { it is TaskTripBottomSheet })
    }

    /** The screen turns while the driver's ready-to-drive sheet is shown: without the driver's home, the sheet closes. */
    @Test
    fun theReadyToDriveSheetShownWhenTheScreenTurnsCloses() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ThemeManager.loadAppTheme(screen.get())
        DialogManager.init(screen.get(), screen.get().supportFragmentManager)
        // Shown with a null home and a list holding one true.
        DialogManager.getInstance().showReadyDuty(null, listOf(true))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.fragments.any { it is ServiceSheetDialog })

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.fragments.none { it is ServiceSheetDialog })
    }

    /** A passenger's change of course, offered to the driver for its 5 seconds, as the trip screen shows it; gives the screen. */
    private fun offerCourseChange(): org.robolectric.android.controller.ActivityController<FragmentActivity> {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ThemeManager.loadAppTheme(screen.get())
        DialogManager.init(screen.get(), screen.get().supportFragmentManager)
        // Clears anything still held under this tag before showing the offer.
        DialogManager.getInstance().clearDialog("Servant_Change_Destination")
        DialogManager.getInstance().showDialog("Servant_Change_Destination", arrayListOf<Any>("WithoutDestination", "60000.0", "IRR", 5),
            object : RideView { override fun showLoading2() {}; override fun hideLoading4() {}; override fun close() {} })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.fragments.any { it is OfferBottomSheet })
        return screen
    }

    /** The driver leaves the app before the offer runs out: it closes then, without a crash. */
    @Test
    fun aCourseOfferRunningOutWhileTheAppIsAwayCloses() {
        val screen = offerCourseChange()
        // The activity is paused and stopped before the offer's 5 seconds pass. idleFor then moves
        // the looper clock past them.
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(screen.get().supportFragmentManager.fragments.none { it is OfferBottomSheet })
    }

    /** The screen turns while the offer is shown: rebuilt without it, the sheet closes, and the offer running out later does not crash the app. */
    @Test
    fun aCourseOfferShownWhenTheScreenTurnsRunsOutWithoutACrash() {
        val screen = offerCourseChange()
        // The activity is rebuilt first, then the clock is moved past the offer's 5 seconds.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(screen.get().supportFragmentManager.fragments.none { it is OfferBottomSheet })
    }
}
