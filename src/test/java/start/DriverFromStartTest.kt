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
import app.destination.map.RouteSummaryView
import app.factory.usecase.IdUtils
import app.model.LocationTracker
import app.ui.map.AnimatedButton
import app.wrapper.AndroidLocationHolder
import backend.Backend
import backend.CityRoutes
import backend.DriverRoutes
import backend.TransportRoutes
import co.garriren.city.presentation.base.view.cards.TaxiModuleCard
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.main.main.view.MainFragment
import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment
import co.garriren.city.transportation.presentation.main.tripdetails.view.fragment.TripDetailFragment
import co.garriren.city.transportation.presentation.main.trips.view.fragment.PastTripsFragment
import co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import trip.summary.view.TripSummaryView
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The driver's jobs from the start command's app: a user the transport company took on as a driver
 * signs in, taps the feed's driver card (the Servant role the feed carries), goes online and
 * offline, gets a passenger's request by push (FCM → the app's message bus → notification), accepts
 * it and drives it to the summary, or rejects it. Passengers are played by calls to the backend;
 * location fixes are handed on as the module's LocationManager hands them on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DriverFromStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun servers() = StartProgram.servers()

        @AfterClass @JvmStatic
        fun forget() = StartProgram.forget()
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

    /** The module's page on top (none while the module isn't open yet). */
    private fun page() = runCatching { module().getCurrentFragment() }.getOrNull()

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

    /** A passenger near the driver asks for a ride through the transport server. */
    private fun passengerRequest(rider: String): Int {
        val answer = passenger(rider, "job/new",
            "id=1&origin[lat]=32.652&origin[lng]=51.672&destination[0][lat]=32.68&destination[0][lng]=51.69&price=60000&payment_type=cash")
        return com.google.gson.JsonParser.parseString(answer).asJsonObject.getAsJsonObject("data").getAsJsonObject("request").get("id").asInt
    }

    /** The passenger's app's call to the transport server. */
    private fun passenger(rider: String, path: String, form: String): String {
        Backend.start().sessions[rider] = rider
        val call = URL(Backend.start().url() + "transport/client/" + path).openConnection() as HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        call.setRequestProperty("auth", rider)
        call.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        call.outputStream.use { it.write(form.toByteArray()) }
        return call.inputStream.bufferedReader().readText()
    }

    /**
     * The server's pushes for the driver, handed to the app's FCM service as FCM does. The request
     * opens MainActivity on it: at once while the app is in front, else by the notification the driver taps.
     */
    private fun receiveRequest() {
        val pushes = receivePushes()
        assertTrue(pushes.toString(), pushes.any { it.get("type").asInt == 201 })
        // the request's notification (its id the request's) holds the pick-up and the destination
        val request = pushes.first { it.get("type").asInt == 201 }.getAsJsonObject("request").get("id").asInt
        val opened = shadowOf(app).nextStartedActivity ?: Intent(shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(request).contentIntent).savedIntent)
        val text = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(request)?.extras?.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString()
        assertTrue(text, "${Strings.origin}: Street at 32.6520, 51.6720" in text && "${Strings.destination}: Street at 32.6800, 51.6900" in text)
        // the new screen covers the open ones: Android pauses them, starts it, then stops them
        val open = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
            .map { ReflectionHelpers.callConstructor(ActivityController::class.java, ClassParameter.from(Activity::class.java, it), ClassParameter.from(Intent::class.java, it.intent)) }
        open.forEach { it.pause() }
        screen = StartProgram.start(opened).get()
        open.forEach { it.stop() }
        check("request") { page() is RequestFragment }
    }

    /** The server's pushes for the driver, handed to the app's FCM service as FCM does. */
    private fun receivePushes(): List<com.google.gson.JsonObject> {
        val pushes = TransportRoutes.get().takePushes(driver)
        for (push in pushes) {
            FirebaseMessageService().onMessageReceived(RemoteMessage.Builder("transport@fcm").setMessageId("m" + push.hashCode())
                .addData("message", push.toString()).addData("serviceId", TransportRoutes.PUSH_SERVICE_ID).build())
        }
        shadowOf(Looper.getMainLooper()).idle()
        return pushes
    }

    @Test
    fun driverCardGoesOnline_theStatusButtonGoesOfflineAndStopsTheLocationService() {
        driverHome("+989120000601")
        goOnline()
        StartProgram.save(screen, "driver-online.png")
        page()!!.requireView().findViewById<View>(IdUtils.getStatusButtonId()).performClick()
        check("offline") { !services.containsKey(ServantSendLocationService::class.java) && !DriverRoutes.get().isOnline(driver) }
        assertTrue(shows(page()!!.requireView(), Strings.inactive))
        StartProgram.save(screen, "driver-offline.png")
    }

    @Test
    fun acceptsAPushedRequest_drivesItToTheSummarySendingPositions_thenRejectsASecond() {
        driverHome("+989120000602")
        goOnline()

        // a passenger's request comes by push; the driver accepts it and drives it to the end, sending positions
        val first = passengerRequest("rider-602")
        receiveRequest()
        check("pick-up's address and fare") { shows(page()!!.requireView(), "Street at 32.6520, 51.6720") && shows(page()!!.requireView(), "60,000 IRR") }
        StartProgram.save(screen, "driver-request.png")
        press(Strings.button_accept_trip)
        check("navigation") { page() is NavigationServantFragment && services.containsKey(ServantSetPositionService::class.java) }
        // the trip screen's menu button: the driver's past trips (this one, once), its detail (origin, then destination), a ticket
        StartProgram.press(StartProgram.shown(page()!!.requireView().findViewById<View>(co.garriren.city.R.id.content), AnimatedButton::class.java))
        check("menu") { page() is MenuFragment && (text(screen!!.window.decorView, Strings.past_trips)?.height ?: 0) > 0 }
        StartProgram.save(screen, "driver-menu.png")
        press(Strings.past_trips)
        // listed once (the page after it asked for and answered)
        val pages = { synchronized(Backend.start().log) { Backend.start().log.count { it.startsWith("GET") && it.contains("client/tasks/servants") } } }
        val loading = injection.trips.PastTripsView::class.java.getDeclaredField("loadingMore").apply { isAccessible = true }
        check("past trips") { page() is PastTripsFragment && pages() >= 2 && !loading.getBoolean(page()!!.requireView()) &&
            StartProgram.shown(page()!!.requireView(), RecyclerView::class.java)?.let { (it as RecyclerView).childCount == 1 } == true }
        StartProgram.save(screen, "driver-past-trips.png")
        StartProgram.press((StartProgram.shown(page()!!.requireView(), RecyclerView::class.java) as RecyclerView).getChildAt(0))
        check("detail") { page() is TripDetailFragment && StartProgram.shown(page()!!.requireView(), RouteSummaryView::class.java)?.let { (it as RouteSummaryView).recyclerView!!.childCount == 2 } == true }
        val route = (StartProgram.shown(page()!!.requireView(), RouteSummaryView::class.java) as RouteSummaryView).recyclerView!!
        assertEquals(listOf("Street at 32.6520, 51.6720", "Street at 32.6800, 51.6900"), (0..1).map { i -> texts(route.getChildAt(i)).first { it.startsWith("Street") } })
        StartProgram.save(screen, "driver-trip-detail.png")
        screen!!.onBackPressed(); screen!!.onBackPressed()
        press(Strings.menu_ticket)
        check("ticket") { page() is TicketFragment }
        StartProgram.save(screen, "driver-ticket.png")
        screen!!.onBackPressed(); screen!!.onBackPressed()
        check("trip screen again") { page() is NavigationServantFragment }
        hold(Strings.arrive)
        fix(32.652, 51.672)
        hold(Strings.got_on)
        check("on trip") { shows(screen!!.window.decorView, Strings.end_task) }
        // a cash trip: the driver is asked to take the cash
        check("cash asked") { shows(screen!!.window.decorView, Strings.receive_cash) && !shows(screen!!.window.decorView, Strings.no_receive_cash) }
        // on board (the app has the start's answer), the passenger asks to go on without a destination: the driver's app shows the pushed offer and takes it;
        // the answer closes the offer, and the passenger is told
        passenger("rider-602", "job/changeCourse/request", "task_id=$first&lat=32.66&lng=51.68")
        receivePushes()
        tap(Strings.continu)
        check("course answered") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        assertTrue(TransportRoutes.get().takePushes("rider-602").any { it.get("type").asInt == 212 })
        fix(32.66, 51.68)
        fix(32.68, 51.69)
        StartProgram.save(screen, "driver-trip.png")
        hold(Strings.end_task)
        check("summary") { page() is EndFragmentServant }
        assertTrue(DriverRoutes.get().route(first).size >= 3)
        val summary = page()!!.requireView() as TripSummaryView
        // a cash trip of 60,000 IRR: the driver collects it all, no commission or gift taken
        assertEquals(listOf("User rider-602", "60,000", "60,000", "60,000", "IRR"),
            listOf(summary.memberName, summary.totalCost, summary.cashAmount, summary.incomingAmount, summary.currency).map { it?.text.toString() })
        StartProgram.save(screen, "driver-summary.png")
        tap(Strings.button_end)
        check("home again") { page() is HomeFragmentServant }

        // the next request is turned down (swiped away)
        val second = passengerRequest("rider-602")
        receiveRequest()
        val list = StartProgram.shown(page()!!.requireView(), RecyclerView::class.java) as RecyclerView
        swipeLeft(list.getChildAt(0))
        check("rejected") { page() is HomeFragmentServant && DriverRoutes.get().rejected(driver, second) }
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

    /** Holds a hold-to-confirm button (found by its title) until it confirms. */
    private fun hold(title: String) {
        check(title) { text(screen!!.window.decorView, title)?.isShown == true }
        var button: View = text(screen!!.window.decorView, title)!!
        while (button !is ui.progress.HoldToConfirmView) button = button.parent as View
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10f, 10f, 0))
        waitFor { text(screen!!.window.decorView, title)?.isShown != true }
    }

    /** A tap on the control showing the title (the view with the click listener around it), on a sheet over the screen or on the screen. */
    private fun tap(title: String) {
        val root = { ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
            .plus(screen!!.window.decorView).firstOrNull { text(it, title)?.isShown == true } }
        check(title) { root() != null }
        var control = text(root()!!, title)!!
        while (!control.hasOnClickListeners()) control = control.parent as View
        control.performClick()
    }

    /** A finger's tap at the middle of the control showing the title (the view with the click listener around it), where the screen shows it. */
    private fun press(title: String) {
        check(title) { shows(screen!!.window.decorView, title) }
        var control = text(screen!!.window.decorView, title)!!
        while (!control.hasOnClickListeners()) control = control.parent as View
        assertTrue("$title is ${control.width}x${control.height} px", control.getGlobalVisibleRect(android.graphics.Rect()))
        val at = IntArray(2).also { control.getLocationInWindow(it) }
        val t = android.os.SystemClock.uptimeMillis()
        control.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + control.width / 2f, at[1] + control.height / 2f, 0))
        control.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + control.width / 2f, at[1] + control.height / 2f, 0))
    }

    /** A finger's swipe from right to left across the card. */
    private fun swipeLeft(card: View) {
        val at = IntArray(2).also { card.getLocationInWindow(it) }
        val y = at[1] + card.height / 2f
        val root = card.rootView
        var time = 0L
        root.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, at[0] + card.width * 0.9f, y, 0))
        for (i in 1..10) {
            time += 10
            root.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_MOVE, at[0] + card.width * (0.9f - i * 0.09f), y, 0))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(0, time + 10, MotionEvent.ACTION_UP, at[0].toFloat(), y, 0))
    }

    /** The shown view with the text (else the first with it). */
    private fun text(view: View, text: String): View? = texts(view, text).let { all -> all.firstOrNull { it.isShown } ?: all.firstOrNull() }

    private fun texts(view: View, text: String): List<View> = if (view is TextView && text == view.text.toString()) listOf(view)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it), text) } else listOf()

    private fun texts(view: View): List<String> = if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOf()

    private fun shows(view: View, text: String) = text(view, text)?.isShown == true
}
