package start

import android.Manifest
import android.app.Activity
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.map5.MultiMapView
import app.model.LocationTracker
import app.plaque.CancelTripButton
import app.ui.map.ProgressButton
import app.ui.style.UiUtils
import app.ui.tip.TipView
import backend.Backend
import backend.TransportRoutes
import client.home.viewmodel2.HomeViewModel
import co.garriren.city.R
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.addfavourite.view.fragment.AddEditFavouriteFragment
import co.garriren.city.transportation.presentation.client.end.view.EndFragment
import co.garriren.city.transportation.presentation.client.favourites.view.fragment.FavouritesFragment
import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment
import co.garriren.city.transportation.presentation.client.navigation.view.fragment.NavigationFragment
import co.garriren.city.transportation.presentation.client.selectedaddress.view.fragment.SelectAddressFragment
import co.garriren.city.transportation.presentation.client.wait.view.WaitFragment
import co.garriren.city.transportation.presentation.main.main.view.MainFragment
import co.garriren.city.transportation.presentation.main.trips.view.fragment.PastTripsFragment
import co.garriren.city.transportation.presentation.main.tripdetails.view.fragment.TripDetailFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.events.city.CityEventHandler
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import ride.request.RequestPanel
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * The passenger's jobs from the start command's app: the feed's Taxi card opens the transport
 * module; rides are ordered (a searched place, requirements, the wallet, discount codes), followed
 * (the trip's payment chooser, a discount code, a new destination), rated, tipped and cancelled on
 * its screens (an open one resumes when the module opens again); the menu lists
 * past trips and keeps favourites. The driver is played by calls to the transport server; its
 * pushes reach the app as the App reposts them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PassengerFromStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun servers() = StartProgram.servers()

        @AfterClass @JvmStatic
        fun forget() = StartProgram.forget()
    }

    private lateinit var home: Activity
    private lateinit var main: MainFragment
    private val driver = "driver-pfs-" + System.nanoTime()
    private var passenger: String? = null

    // ----- running the app -----

    /** Runs the main looper as time passes, until [what] holds (15 s of the app's time at most). */
    private fun waitFor(what: () -> Boolean) {
        for (i in 0 until 150) {
            if (what()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    private fun pass(millis: Long) {
        for (i in 0 until millis / 100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
    }

    /** The app from its start, signed in on the feed; the feed's Taxi card opens the transport module. */
    private fun openTaxi(phone: String, prefix: String) {
        val app = RuntimeEnvironment.getApplication()
        // one process, one Application: the sign-in library kept from an earlier test's app starts this one's screens
        co.garriren.core.KakManager.instance.context = app
        StartProgram.createProviders(app)
        System.setProperty("phone", phone)
        try { home = StartProgram.run(app, prefix, ArrayList()) } finally { System.clearProperty("phone") }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        taxiCard()
        LocationTracker.getInstance().emitLocation(Location("gps").apply { latitude = 35.7; longitude = 51.4 })
        waitFor { page() is HomeFragment && vm().getServiceTypeListLiveData().value?.isNotEmpty() == true }
        // the feed's sheet has slid away: the module is what the passenger sees
        val feed = home.findViewById<View>(R.id.homeBottomSheet)
        waitFor { feed.top >= (feed.parent as View).height }
        assertTrue(main.requireView().isShown && page()!!.requireView().isShown)
        StartProgram.save(home, prefix + "taxi.png")
    }

    private fun modules() = (home as FragmentActivity).supportFragmentManager.findFragmentByTag("HomeFragment")!!.childFragmentManager.fragments

    /** The feed's Taxi card: the module opens on the shell. */
    private fun taxiCard() {
        tap(text(home.window.decorView, "Taxi")!!)
        waitFor { modules().any { it is MainFragment } }
        main = modules().filterIsInstance<MainFragment>().single()
    }

    /** The app's screen goes as Android ends it (MainActivity's end resets Splash's "main is open"). */
    @After
    fun close() {
        if (!this::home.isInitialized) return
        val android = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        android.callActivityOnPause(home)
        android.callActivityOnStop(home)
        android.callActivityOnDestroy(home)
    }

    private fun page(): Fragment? = main.getCurrentFragment()
    private fun vm() = ViewModelProvider(page() as HomeFragment)[HomeViewModel::class.java]

    // ----- the screen -----

    private fun View.all(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

    private fun text(root: View, text: String): View? =
        root.all().firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    private inline fun <reified T : View> View.shown(): T? = all().filterIsInstance<T>().firstOrNull { it.isShown }

    /** Every window's root: the activity's and its dialogs'. */
    private fun windows(): List<View> =
        listOf(home.window.decorView) + main.childFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView } + listOfNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView)

    private fun tap(view: View) {
        var v = view
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A touch as a finger gives it: down and up (the module's animated buttons act on touches). */
    private fun touch(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun button(root: View, title: String) =
        root.all().filterIsInstance<ProgressButton>().first { it.isShown && it.getTitle() == title }.getChildAt(0)!!

    private fun layOut(list: View) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
    }

    // ----- the driver, played by calls to the transport server -----

    private fun asDriver(path: String, vararg form: Pair<String, Any>): JsonObject {
        val c = URL(Backend.start().url().trimEnd('/') + "/transport/client/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("auth", driver)
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { out -> out.write(form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray()) }
        val answer = JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
        assertEquals(answer.toString(), false, answer.get("error").asBoolean)
        return answer.getAsJsonObject("data").getAsJsonObject("task")
    }

    /**
     * The passenger's waiting pushes, as the App reposts each FCM message on the bus. (After a sign-in
     * in the same process, App subscribes to the FCM message bus only on a CityAddedEvent, which
     * nothing posts; so the App's repost is done here.)
     */
    private fun deliverPushes() {
        for (push in TransportRoutes.get().takePushes(passenger ?: return)) {
            EventBus.getDefault().post(CityEventHandler.ServiceEvent(TransportRoutes.PUSH_SERVICE_ID, push.toString(),
                co.garriren.city.presentation.main.view.MainActivity::class.java.name, null))
        }
    }

    /** A driver step, its push delivered, and the navigation screen's next poll of the trip. */
    private fun step(path: String, vararg form: Pair<String, Any>) {
        asDriver(path, *form)
        deliverPushes()
        pass(5000)
    }

    // ----- ordering -----

    /** A finger drags the module's map (under its pages) up and left. */
    private fun dragMap() {
        val map = main.requireView().all().filterIsInstance<MultiMapView>().first()
        val t = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500f, 800f, 0))
        for (i in 1..5) map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, 500f - 40 * i, 800f - 60 * i, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300f, 500f, 0))
    }

    /** "Where to?" → search sheet → select on map → the pin dragged → confirm: the ride's destination. */
    private fun pickDestination() {
        waitFor { page() is HomeFragment && page()!!.view?.shown<RequestPanel>() != null }
        val panel = page()!!.requireView().shown<RequestPanel>()!!
        tap(RequestPanel::class.java.getDeclaredField("whereToGoRow").apply { isAccessible = true }.get(panel) as View)
        waitFor { windows().any { text(it, Strings.select_on_map) != null } }
        tap(windows().firstNotNullOf { text(it, Strings.select_on_map) })
        waitFor { page() is SelectAddressFragment }
        val pick = page()!!.requireView()
        dragMap()
        waitFor { pick.all().any { it is TextView && it.isShown && it.text.startsWith("Street at") && it.text != "Street at 35.7000, 51.4000" } }
        tap(button(pick, Strings.confirm_destination))
        waitFor { page() is HomeFragment && vm().getDestination() != null }
    }

    /**
     * "Where to?" → the search sheet: [word] typed, the server's [place] picked; the address page
     * opens at the place with the sheet closed, and is confirmed.
     */
    private fun searchDestination(word: String, place: String) {
        waitFor { page() is HomeFragment && page()!!.view?.shown<RequestPanel>() != null }
        val panel = page()!!.requireView().shown<RequestPanel>()!!
        tap(RequestPanel::class.java.getDeclaredField("whereToGoRow").apply { isAccessible = true }.get(panel) as View)
        waitFor { windows().any { it.shown<app.route.search.RoutePlannerView>() != null } }
        val sheet = windows().firstNotNullOf { it.shown<app.route.search.RoutePlannerView>() }
        sheet.shown<EditText>()!!.setText(word)
        val results = sheet.all().filterIsInstance<app.route.search.SearchResultsList>().first()
        waitFor { results.adapter?.itemCount == 1 }
        layOut(results)
        tap(text(results, place)!!)
        waitFor { page() is SelectAddressFragment }
        assertTrue(!sheet.isShown)
        val pick = page()!!.requireView()
        waitFor { text(pick, place) != null }
        tap(button(pick, Strings.confirm_destination))
        waitFor { page() is HomeFragment && vm().getDestination() != null }
    }

    /** The order panel's discount button: [code] applied in its sheet; the sheet, still open on a refusal. */
    private fun discountOnPanel(code: String): View {
        val panel = page()!!.requireView().shown<RequestPanel>()!!
        if (windows().none { text(it, Strings.apply_discount) != null })
            tap(RequestPanel::class.java.getDeclaredField("discountButton").apply { isAccessible = true }.get(panel) as View)
        waitFor { windows().any { text(it, Strings.apply_discount) != null } }
        val sheet = windows().first { text(it, Strings.apply_discount) != null }
        sheet.shown<EditText>()!!.setText(code)
        tap(text(sheet, Strings.apply_discount)!!)
        return sheet
    }

    /** The home screen's request button: the ride is ordered and the wait screen opens; its id. */
    private fun order(): Int {
        val vm = vm()
        waitFor { vm.getServiceTypesLiveData().value?.isNotEmpty() == true }
        tap(page()!!.requireView().shown<RequestPanel>()!!.all().filterIsInstance<ProgressButton>().first { it.isShown }.getChildAt(0))
        waitFor { vm.getPriceLiveData().value?.request != null && page() is WaitFragment }
        return vm.getPriceLiveData().value!!.request!!.request!!.id!!
    }

    /**
     * While the passenger's app is away (its screen stopped), the driver's [move]: the trip notification's text
     * (each replacing the last) holds each of [parts]; then the app comes back. No parts: the app stays in front.
     */
    private fun away(vararg parts: String, move: () -> Unit) {
        val device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        if (parts.isNotEmpty()) { device.callActivityOnPause(home); device.callActivityOnStop(home) }
        move()
        val text = shadowOf(home.getSystemService(android.app.NotificationManager::class.java))
            .getNotification(app.notification2.NotificationHelper.notificationId)?.extras?.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString()
        parts.forEach { assertTrue("'$it' in '$text'", it in text) }
        if (parts.isNotEmpty()) { device.callActivityOnRestart(home); device.callActivityOnStart(home); device.callActivityOnResume(home) }
    }

    /** The driver accepts (with the app away when [notified] is given); the passenger's wait screen turns into the trip's navigation screen. */
    private fun accepted(id: Int, vararg notified: String): View {
        away(*notified) {
            passenger = asDriver("job/accept", "request_id" to id, "lat" to 35.71, "lng" to 51.41).getAsJsonObject("member").get("mobile").asString
            deliverPushes()
        }
        waitFor { page() is NavigationFragment }
        val screen = page()!!.requireView()
        waitFor { screen.findViewById<View>(R.id.travelAcceptanceSheet).isShown }
        return screen
    }

    /** One start of the app for all the jobs. */
    @Test
    fun thePassengersJobsFromTheFeed() {
        openTaxi("+989120000501", "passenger-")
        aFavouriteIsAddedAndDeletedFromTheMenu()
        while (page() !is co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment) main.onBackPressed().also { shadowOf(Looper.getMainLooper()).idle() }
        theMenusBackLeavesItAndItsRowsScrollToInviteAndHelp()
        while (page() !is HomeFragment) main.onBackPressed().also { shadowOf(Looper.getMainLooper()).idle() }
        aRideIsRefusedWithoutADestination_orderedFollowedRatedAndTipped_anotherResumedThenCancelledWithAReason_andPastTripsListBoth()
    }

    private fun aRideIsRefusedWithoutADestination_orderedFollowedRatedAndTipped_anotherResumedThenCancelledWithAReason_andPastTripsListBoth() {

        // no destination: the request is refused with the code's message
        ShadowToast.reset()
        tap(page()!!.requireView().shown<RequestPanel>()!!.all().filterIsInstance<ProgressButton>().first { it.isShown }.getChildAt(0))
        assertTrue(ShadowToast.showedToast(Strings.message_destination_not_empty))
        assertTrue(page() is HomeFragment)

        // the ride: a searched place as its destination; the order panel stays under the route
        searchDestination("milad", "Milad Tower")
        assertEquals(35.7448, vm().getDestination()!!.latitude, 1e-6)
        pass(3000)
        val panel = page()!!.requireView().shown<RequestPanel>()
        assertTrue(panel != null && page()!!.requireView().shown<app.home.injection2.HomeMapView.ServicePicker>()!!.height < panel.height)

        // the motorcycle, paid from the wallet (25 USD from a gift code the wallet's operator gives), its option
        // chosen, a fixed-amount code taken off as the panel shows; its requirements page asks before the order goes
        val user = backend.CityRoutes.get().accounts["+989120000501"]
        val account = backend.MoneyRoutes.rideAccounts(user)[0].asJsonObject["account_number"].asString
        val gift = okhttp3.FormBody.Builder().add("to_account", account).add("qr_code", backend.MoneyRoutes.issueGift("25", "USD", "welcome")).build()
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(Backend.start().url() + "api/v1/client/payments/qr")
            .header("auth", Backend.start().sessions.entries.first { it.value == user }.key).post(gift).build()).execute().close()
        // a capped code on the taxi: TAXI20 (20%, at most 10,000) shows the server's price, the one the trip is charged; its cancel gives the quote back
        val taxi = vm().getServiceType()!!.amount!!
        discountOnPanel("TAXI20")
        waitFor { text(page()!!.requireView(), "${UiUtils.formatNumber((taxi - 10000).toString())} IRR") != null }
        StartProgram.save(home, "passenger-code-capped.png")
        StartProgram.press(page()!!.requireView().shown<app.home.injection2.HomeMapView.DiscountBanner>()!!.all().first { it.isShown && it.hasOnClickListeners() })
        waitFor { text(page()!!.requireView(), "${UiUtils.formatNumber(taxi.toString())} IRR") != null }
        StartProgram.press(text(panel!!, "Motorcycle")!!)
        waitFor { vm().getServiceType()?.id?.toInt() == 2 }
        val quoted = vm().getServiceType()!!.amount!!
        // its More Options tile shown: the Payment tile beside it, on one row
        val tiles = listOf("paymentButton", "optionsButton").map { RequestPanel::class.java.getDeclaredField(it).apply { isAccessible = true }.get(panel) as View }
            .map { t -> IntArray(2).also { t.getLocationInWindow(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + t.width, it[1] + t.height) } }
        assertTrue(tiles.toString(), tiles[0].right <= tiles[1].left && tiles[0].top == tiles[1].top)
        StartProgram.save(home, "passenger-tiles.png")
        tap(RequestPanel::class.java.getDeclaredField("paymentButton").apply { isAccessible = true }.get(panel) as View)
        waitFor { windows().any { text(it, "USD") != null } }
        tap(windows().firstNotNullOf { text(it, "USD") })
        tap(windows().firstNotNullOf { text(it, Strings.confirm_payment_method) })
        assertTrue(text(panel, "USD") != null)
        tap(RequestPanel::class.java.getDeclaredField("optionsButton").apply { isAccessible = true }.get(panel) as View)
        waitFor { windows().any { text(it, "A second helmet") != null } }
        val options = windows().first { text(it, "A second helmet") != null }
        tap(text(options, "A second helmet")!!)
        tap(text(options, Strings.confirm)!!)
        // a price of the passenger's own: the service bar's Change Price, one step up
        StartProgram.press(text(page()!!.requireView().shown<app.home.injection2.HomeMapView.ServicePicker>()!!, Strings.change_price)!!)
        waitFor { windows().any { it.shown<app.pricing.ChangePriceView>() != null } }
        val own = windows().firstNotNullOf { it.shown<app.pricing.ChangePriceView>() }
        StartProgram.save(home, "passenger-change-price.png", own.rootView)
        assertTrue(own.increaseButton!!.isShown && own.decreaseButton!!.isShown)
        StartProgram.press(own.increaseButton!!)
        StartProgram.press(own.confirmButton!!)
        discountOnPanel("RIDE5000")
        val price = quoted + own.tipStep - 5000
        waitFor { text(page()!!.requireView(), "${UiUtils.formatNumber(price.toString())} IRR") != null }
        tap(panel.all().filterIsInstance<ProgressButton>().first { it.isShown }.getChildAt(0))
        waitFor { page() is co.garriren.city.transportation.presentation.client.requirement.view.fragment.RequirementFragment }
        tap(text(page()!!.requireView(), "A small bag")!!)
        tap(text(page()!!.requireView(), Strings.confirm)!!)
        val first = order()
        StartProgram.save(home, "passenger-wait.png")
        val asked = TransportRoutes.get().request(first)!!
        assertEquals("2", asked.get("requirements[11]").asString)
        assertEquals(account, asked.get("payment_type").asString)
        assertEquals("1", asked.get("options[1]").asString)
        assertEquals(price, asked.get("amount").asDouble, 0.0)

        // followed step by step as the driver moves it: the driver's car, the cost the panel showed (the trip card's figure), paid by credit;
        // while the app is away, the accept, arrival, start and end post notifications holding their message (the end's, its payment)
        val screen = accepted(first, Strings.message_trip_accepted)
        StartProgram.save(home, "passenger-accepted.png")
        assertTrue(text(screen, "Motorcycle White") != null && text(screen, "${Strings.total_cost}: ${UiUtils.formatNumber(price.toString())} IRR") != null)
        assertTrue(text(screen.findViewById(R.id.travelAcceptanceSheet), UiUtils.formatNumber(price.toString())) != null)
        assertTrue(text(screen, "${Strings.payment_type}: CREDIT") != null)
        away(Strings.message_trip_driver_arrived) { step("job/arrive", "task_id" to first, "lat" to 35.7, "lng" to 51.4, "member_id" to 0) }
        waitFor { screen.findViewById<View>(R.id.confirmDriverSheet).isShown }
        away(Strings.message_trip_get_in) { step("job/start", "id" to first, "lat" to 35.7, "lng" to 51.4) }
        waitFor { screen.findViewById<View>(R.id.beingOnTripSheet).isShown }

        // on the trip: the chooser lists cash and the wallet's account; a discount code lowers the fare
        val onTrip = screen.findViewById<View>(R.id.beingOnTripSheet)
        tap(text(onTrip, Strings.payment_type)!!)
        waitFor { windows().any { w -> text(w, "Cash") != null && text(w, "USD") != null } }
        tap(windows().firstNotNullOf { text(it, Strings.confirm_payment_method) })
        tap(text(onTrip, Strings.discount_code)!!)
        waitFor { windows().any { text(it, Strings.apply_discount) != null } }
        val discount = windows().first { text(it, Strings.apply_discount) != null }
        discount.shown<EditText>()!!.setText("TAXI20")
        tap(text(discount, Strings.apply_discount)!!)
        waitFor { windows().none { text(it, Strings.apply_discount) != null } }   // taken: the sheet closes
        assertTrue(asDriver("job/setPosition", "id" to first).get("price").asDouble < quoted)

        // a new destination on the trip: asked, the driver accepts, the passenger is back on the trip
        tap(text(onTrip, "Milad Tower")!!)
        tap(windows().firstNotNullOf { text(it, Strings.change_destination_accept) })
        waitFor { page() is co.garriren.city.transportation.presentation.client.changedestination.view.fragment.ChangeDestinationFragment }
        val change = page()!!.requireView()
        dragMap()
        waitFor { text(change, Strings.confirm_address) != null && change.all().any { it is TextView && it.isShown && it.text.startsWith("Street at") } }
        tap(text(change, Strings.confirm_address)!!)
        waitFor { windows().any { text(it, Strings.send_change_dest_request) != null } }
        val rows = windows().firstNotNullOf { it.shown<app.priralio.TripSummaryView>() }
        StartProgram.save(home, "passenger-change-destination.png", rows.rootView)
        val figure = { row: app.priralio.CostRowView -> (app.priralio.CostRowView::class.java.getDeclaredField("titleText").apply { isAccessible = true }.get(row) as TextView).text.toString() }
        val offered = figure(rows.totalCost)
        // its rows add up: the fare so far and the new destination's cost (the motorcycle's) make the total
        assertEquals(offered, UiUtils.formatNumber(listOf(rows.soFarCost, rows.newCost).sumOf { figure(it).replace(",", "").toDouble() }.toString()))
        tap(windows().firstNotNullOf { text(it, Strings.send_change_dest_request) })
        pass(1000)
        asDriver("job/changeDestination/accept", "task_id" to first)
        deliverPushes()
        waitFor { page() is NavigationFragment && onTrip.isShown && text(onTrip, "Milad Tower") == null }
        away(Strings.message_trip_end, Strings.message_payed_from_balance) { step("job/end", "id" to first, "lat" to 35.75, "lng" to 51.42, "member_id" to 0, "points" to "") }
        waitFor { page() is EndFragment && (page()!!.view?.shown<RatingBar>()?.height ?: 0) > 0 }
        StartProgram.save(home, "passenger-end.png")
        assertEquals(offered, UiUtils.formatNumber(asDriver("job/setPosition", "id" to first).get("price").asDouble.toString()))   // the offered total

        // four stars and one step of tip, then the end button
        val end = page()!!.requireView()
        end.shown<RatingBar>()!!.rating = 4f
        tap(TipView::class.java.getDeclaredField("plusButton").apply { isAccessible = true }.get(end.shown<TipView>()) as ImageView)
        end.shown<ProgressButton>()!!.getChildAt(0)!!.performClick()
        waitFor { page() is HomeFragment }
        // the rating and the tip go out as the screen closes: the trip keeps them
        waitFor { asDriver("job/setPosition", "id" to first).let { it.has("score") && it.has("tip") } }
        val trip = asDriver("job/setPosition", "id" to first)
        assertEquals(4, trip.get("score").asInt)
        assertEquals(5000, trip.get("tip").asInt)

        // another ride: a wrong discount code refused, a valid one applied; the module is left while
        // the driver comes; opened again, it resumes the trip, which is cancelled from its trip card with a reason
        pickDestination()
        waitFor { vm().getServiceTypesLiveData().value?.isNotEmpty() == true }
        // a capped code checked on the taxi, the motorcycle picked, the destination moved, the taxi picked again: the picked
        // type's figure is each time what its trip is charged (TAXI20: 20% of its own quote, at most 10,000)
        val charged = { id: Int -> vm().getServiceTypesLiveData().value!!.first { it.id == id }.amount!!.let { "${UiUtils.formatNumber((it - minOf(it * 0.2, 10000.0)).toString())} IRR" } }
        val panel2 = page()!!.requireView().shown<RequestPanel>()!!
        waitFor { vm().getServiceType()?.id?.toInt() == 1 }
        discountOnPanel("TAXI20")
        waitFor { text(page()!!.requireView(), charged(1)) != null }
        // each check's answer taken by the app: a new answer in its discount code's LiveData
        val answer = { vm().getDiscountCodeLiveData().value }
        var checked = answer()
        StartProgram.press(text(panel2, "Motorcycle")!!)
        waitFor { answer() !== checked && vm().getServiceType()?.id?.toInt() == 2 && text(page()!!.requireView(), charged(2)) != null }
        checked = answer()
        pickDestination()
        waitFor { answer() !== checked && text(page()!!.requireView(), charged(2)) != null }
        StartProgram.save(home, "passenger-code-moved.png")
        StartProgram.press(text(panel2, "Taxi")!!)
        waitFor { vm().getServiceType()?.id?.toInt() == 1 && text(page()!!.requireView(), charged(1)) != null }
        StartProgram.save(home, "passenger-code-picked.png")
        StartProgram.press(page()!!.requireView().shown<app.home.injection2.HomeMapView.DiscountBanner>()!!.all().first { it.isShown && it.hasOnClickListeners() })
        val refused = discountOnPanel("NOPE10")
        waitFor { text(refused, "The discount code is not valid") != null }
        val quote = vm().getServiceType()!!.amount!!
        discountOnPanel("TAXI10")
        waitFor { text(page()!!.requireView(), "10% off") != null && text(page()!!.requireView(), "${UiUtils.formatNumber((quote * 0.9).toString())} IRR") != null }
        // the code's figure follows the service type; its banner's cancel brings back the quote, and it is taken again
        checked = answer()
        StartProgram.press(text(panel2, "Motorcycle")!!)
        waitFor { answer() !== checked && vm().getServiceType()?.id?.toInt() == 2 }
        waitFor { text(page()!!.requireView(), "${UiUtils.formatNumber((vm().getServiceType()!!.amount!! * 0.9).toString())} IRR") != null }
        StartProgram.save(home, "passenger-code-motorcycle.png")
        checked = answer()
        StartProgram.press(text(panel2, "Taxi")!!)
        waitFor { answer() !== checked && vm().getServiceType()?.id?.toInt() == 1 }
        StartProgram.press(page()!!.requireView().shown<app.home.injection2.HomeMapView.DiscountBanner>()!!.all().first { it.isShown && it.hasOnClickListeners() })
        waitFor { text(page()!!.requireView(), "${UiUtils.formatNumber(quote.toString())} IRR") != null }
        StartProgram.save(home, "passenger-code-cancelled.png")
        discountOnPanel("TAXI10")
        waitFor { text(page()!!.requireView(), "${UiUtils.formatNumber((quote * 0.9).toString())} IRR") != null }
        val second = order()
        assertEquals("5", TransportRoutes.get().request(second)!!.get("discount_code_id").asString)
        assertEquals(quote * 0.9, TransportRoutes.get().request(second)!!.get("amount").asDouble, 0.01)
        accepted(second)
        // the device's back goes to the module first (its own stack of pages), then leaves it
        repeat(8) { if (modules().any { it is MainFragment }) home.onBackPressed().also { shadowOf(Looper.getMainLooper()).idle() } }
        waitFor { modules().none { it is MainFragment } && text(home.window.decorView, "Taxi") != null }
        taxiCard()
        waitFor { page() is NavigationFragment }
        val trip2 = page()!!.requireView()
        waitFor { trip2.findViewById<View>(R.id.travelAcceptanceSheet).isShown }
        StartProgram.save(home, "passenger-resumed.png")
        tap(trip2.shown<CancelTripButton>()!!)
        waitFor { windows().any { w -> w.all().any { it is RecyclerView && it.isShown } } }
        val reasons = windows().first { w -> w.all().any { it is RecyclerView && it.isShown } }
        val list = reasons.shown<RecyclerView>()!!
        waitFor { list.adapter?.itemCount == 3 }
        layOut(list)
        tap(text(list, "I changed my plans")!!)
        tap(text(reasons, Strings.confirm)!!)
        waitFor { page() is HomeFragment }
        val cancelled = TransportRoutes.get().takePushes(driver).last()
        assertEquals(202, cancelled.get("type").asInt)
        assertEquals(2, cancelled.getAsJsonObject("task").get("cancel_reason_id").asInt)

        // the menu's past trips list both rides, each once (the page after theirs asked for and answered)
        touch(page()!!.requireView().all().first { it is app.home.injection2.HomeMapView.RequestPanel && it.isShown })
        waitFor { page() is co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment }
        val pages = { synchronized(Backend.start().log) { Backend.start().log.count { it.startsWith("GET") && it.contains("client/tasks") } } }
        val listed = pages()
        tap(text(page()!!.requireView(), Strings.past_trips)!!)
        val loading = injection.trips.PastTripsView::class.java.getDeclaredField("loadingMore").apply { isAccessible = true }
        waitFor { page() is PastTripsFragment && pages() >= listed + 2 && !loading.getBoolean(page()!!.requireView()) }
        assertEquals(2, page()!!.requireView().shown<RecyclerView>()!!.adapter!!.itemCount)
        StartProgram.save(home, "passenger-past-trips.png")
        val trips = page()!!.requireView().shown<RecyclerView>()!!
        val title = text(page()!!.requireView(), Strings.past_trips)!!
        waitFor { trips.childCount > 0 }
        assertTrue(title.height > 0 && IntArray(2).also { title.getLocationInWindow(it) }[1] + title.height <= IntArray(2).also { trips.getChildAt(0).getLocationInWindow(it) }[1])

        // the first ride's row (laid out by the page, under its title) opens its detail: its number, the car, the paid
        // cost (the new destination's total, from the balance) with its rows, and the rating given
        tap(trips.getChildAt(0))
        waitFor { page() is TripDetailFragment }
        val detail = page()!!.requireView()
        waitFor { text(detail, String.format(Strings.task_no, first)) != null }
        val bill = detail.shown<app.trip.ui2.TripDetailView>()!!
        assertTrue(text(detail, "Motorcycle White") != null && bill.creditValue!!.isShown && bill.creditValue!!.height > 0)
        assertEquals(listOf(offered, offered, "0", "5,000"), listOf(bill.totalAmountView, bill.creditValue, bill.cashValue, bill.tipValue).map { it!!.text.toString() })
        assertEquals(4f, detail.shown<app.trip.driver.RatingCardView>()!!.ratingBar.rating)
        StartProgram.save(home, "passenger-trip-detail.png")
        bill.scrollTo(0, bill.routeMap!!.top)
        StartProgram.save(home, "passenger-trip-detail-route.png")
        bill.scrollTo(0, bill.getChildAt(0).height)
        StartProgram.save(home, "passenger-trip-detail-bill.png")
    }

    /** The menu's toolbar back leaves it; opened again, its rows under the window's foot are reached by a finger's scroll and touched (Invite, Help: the shell's screens). */
    private fun theMenusBackLeavesItAndItsRowsScrollToInviteAndHelp() {
        val back = page()!!.requireView().findViewById<View>(R.id.imageViewBack)
        StartProgram.pressDrawn(home, back, back, "passenger-menu.png")
        waitFor { page() is HomeFragment }
        touch(page()!!.requireView().all().first { it is app.home.injection2.HomeMapView.RequestPanel && it.isShown })
        waitFor { page() is co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment }
        val menu = page()!!.requireView()
        val rows = menu.shown<androidx.core.widget.NestedScrollView>()!!
        fun shell() = ((home as FragmentActivity).supportFragmentManager.findFragmentByTag("HomeFragment") as co.garriren.city.presentation.base.view.fragment.CityBaseFragment).fragmentStack.currentFragment
        for ((row, opened) in listOf(R.id.inviteFriendSettingItemView to "InviteFriendFragment", R.id.helpSettingItemView to "HelpFragment")) {
            val at = IntArray(2).also(rows::getLocationInWindow)[1]
            StartProgram.swipe(rows, 160f, at + rows.height - 20f, at + 20f)
            menu.findViewById<View>(row).let { StartProgram.pressDrawn(home, it, it.findViewById(R.id.imageViewIcon), "passenger-menu-scrolled.png") }
            waitFor { shell()?.javaClass?.simpleName == opened }
            home.onBackPressed()
            waitFor { shell()?.javaClass?.simpleName != opened }
        }
    }

    private fun aFavouriteIsAddedAndDeletedFromTheMenu() {
        touch(page()!!.requireView().all().first { it is app.home.injection2.HomeMapView.RequestPanel && it.isShown })
        waitFor { page() is co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment }
        tap(text(page()!!.requireView(), Strings.menu_favourites)!!)
        waitFor { page() is FavouritesFragment }

        // add: the list's add button, the place's name typed in, an icon picked, confirmed
        tap(page()!!.requireView().shown<favourites.ui.AddFavouriteButton>()!!)
        waitFor { page() is AddEditFavouriteFragment }
        val add = page()!!.requireView()
        waitFor { add.all().any { it is TextView && it.isShown && it.text.startsWith("Street at") } }
        val place = add.shown<app.ui.favorite.FavoritePlaceView>()!!
        tap(text(place, Strings.favorite_place_title)!!)
        val input = windows().firstNotNullOf { w -> w.shown<EditText>() }
        input.setText("Home")
        tap(text(input.rootView, Strings.confirm)!!)
        assertTrue(text(place, "Home") != null)
        val icons = place.shown<RecyclerView>()!!
        layOut(icons)
        tap(icons.getChildAt(0))
        tap(button(place, Strings.confirm_favorite_place))
        waitFor { page() !is AddEditFavouriteFragment }

        // the list from the server shows it; its delete asks, and the answer takes it off
        tap(text(page()!!.requireView(), Strings.menu_favourites)!!)
        waitFor { page() is FavouritesFragment && page()!!.requireView().shown<RecyclerView>()?.adapter?.itemCount == 1 }
        val list = page()!!.requireView().shown<RecyclerView>()!!
        layOut(list)
        assertTrue(text(list, "Home") != null && list.all().any { it is TextView && it.isShown && it.text.startsWith("Street at") })
        StartProgram.save(home, "favourites-list.png")
        // the row's icon tapped again while its card still slides open: the card slides back to its place
        val row = list.getChildAt(0) as ui.trip.SwipeActionItemView
        row.titleIcon!!.performClick()
        for (frame in 1..20) if (row.contentLayout!!.translationX == 0f) shadowOf(Looper.getMainLooper()).runOneTask()   // the slide's first frames
        tap(row.titleIcon!!)
        waitFor { row.contentLayout!!.translationX == 0f }
        row.deleteView!!.performClick()   // the row's swiped-open delete
        waitFor { windows().any { text(it, Strings.delete) != null } }
        tap(windows().firstNotNullOf { text(it, Strings.delete) })
        waitFor { list.adapter?.itemCount == 0 }
    }
}
