package start

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.CityRoutes
import backend.ScreensRoutes
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.help.view.HelpFragment
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.city.presentation.profile.profile.view.region.select_city.SelectCityRegionFragment
import co.garriren.core.kak.presentation.activity.LoginActivity
import co.garriren.kupush.presentation.service.FirebaseMessageService
import com.google.firebase.messaging.RemoteMessage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The city shell's screens reached from the start command's app: the wizard, the menu's profile and help, the Store card, push. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShellFromStartTest {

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
            val cache = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            (cache.get(null) as MutableMap<*, *>).clear()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Tests of a sandbox share its statics, while each test has its own Application: KakManager keeps
     * the first context it was given (one per process on a device), so it is handed this test's.
     */
    @Before
    fun thisTestsApp() {
        co.garriren.core.KakManager.instance?.context = app
        // the screens of earlier tests were never destroyed: they leave the (static) EventBus, as on a device
        val bus = org.greenrobot.eventbus.EventBus.getDefault()
        val subscribers = org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        (subscribers.get(bus) as Map<*, *>).keys.toList().filter { it !== app }.forEach { bus.unregister(it) }
    }

    /** Signs a user in from the launcher (completing a new profile with [name]) and returns MainActivity on the feed. */
    private fun home(phone: String, name: String = "Sara Karimi"): Activity {
        StartProgram.createProviders(app)
        System.setProperty("phone", phone); System.setProperty("name", name)
        try {
            return StartProgram.run(app, "shell-", ArrayList()).also { assertTrue(StartProgram.homeFeed(it)) }
        } finally {
            System.clearProperty("phone"); System.clearProperty("name")
        }
    }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger's tap (a disabled view takes it without clicking), then the posted work runs. */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shown(activity: Activity, id: String) = StartProgram.shown(activity, id) ?: throw AssertionError("$id not shown")

    private fun View.child(id: String): View = findViewById(resources.getIdentifier(id, "id", context.packageName))

    private fun View.text(id: String) = (child(id) as TextView).text.toString()

    /** The screen on top of the shell HomeFragment's stack. */
    private fun top(activity: Activity): Fragment? =
        ((activity as FragmentActivity).supportFragmentManager.findFragmentByTag("HomeFragment") as
            co.garriren.city.presentation.base.view.fragment.CityBaseFragment).fragmentStack.currentFragment

    /** The texts shown under [view]. */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The clickable view around the text [text] shown under [root]. */
    private fun clickable(root: View, text: String): View {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
        var v = find(root) ?: throw AssertionError("'$text' not shown in ${texts(root)}")
        while (!v.isClickable) v = v.parent as View
        return v
    }

    /** The last sheet/dialog fragment a screen added. */
    private fun sheet(screen: Fragment): View = screen.childFragmentManager.fragments.last().requireView()

    @Test
    fun aNewUserRefusedAnEmptyNameCompletesTheWizardWithACityFoundBySearchAndTheMenuShowsThem() {
        StartProgram.createProviders(app)
        System.setProperty("phone", "+989120000401")
        shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java)).setSimCountryIso("ir")   // as StartProgram.run
        var top: Activity = StartProgram.launch(app).get()
        try {
            for (step in 0 until 30) {
                if (top is co.garriren.city.presentation.main.view.MainActivity && StartProgram.shown(top, "textViewTitleChangeName") != null) break
                StartProgram.settle()
                val next = shadowOf(app).nextStartedActivity
                if (next != null) top = StartProgram.start(next).get() else if (top is LoginActivity) StartProgram.signIn(top)
            }
        } finally {
            System.clearProperty("phone")
        }
        val next = shown(top, "cityButtonContinue")
        assertFalse(next.isEnabled)
        tap(next)
        assertEquals(Strings.what_is_your_name, (shown(top, "textViewTitleChangeName") as TextView).text.toString())

        StartProgram.firstEditText(shown(top, "borderEntryBox")).setText("Sara Karimi")
        tap(shown(top, "cityButtonContinue"))
        tap(shown(top, "settingItemViewRegion"))
        val cities = shown(top, "recyclerViewRegionCity") as RecyclerView
        waitFor { cities.childCount > 0 }
        val search = StartProgram.firstEditText(shown(top, "entryBoxSearchCityRegion"))
        search.setText("shi")
        Thread.sleep(700); waitFor { cities.childCount == 1 }
        assertEquals(listOf("Shiraz"), (0 until cities.childCount).map { cities.getChildAt(it).text("textViewTitle") })
        tap(cities.getChildAt(0))
        assertEquals("Shiraz", shown(top, "settingItemViewRegion").text("textViewTitle"))
        tap(shown(top, "cityButtonContinue"))
        waitFor { StartProgram.homeFeed(top) }
        StartProgram.settle()

        val header = shown(top, "profileView")
        assertEquals("Sara Karimi", header.text("textViewUserName"))
        assertEquals("+989120000401", header.text("textViewPhoneNumber"))
        val profile = CityRoutes.get().profiles.values.first { it.get("mobile")?.asString?.endsWith("9120000401") == true }
        assertEquals("Sara Karimi", profile.get("fullName").asString)
        // the menu's balance: the wallet's total, as api/walletInfo gives it
        assertTrue(texts(shown(top, "balanceSettingItemView")).toString(), texts(shown(top, "balanceSettingItemView")).any { it.matches(Regex("[0-9.,]+ [A-Z]{3}")) })
        StartProgram.save(top, "shell-menu.png")
    }

    @Test
    fun theMenuHeaderOpensTheProfileWhereAnEmptyNameIsRefusedAndANameBioAndRegionAreSaved() {
        val home = home("+989120000402", "Sara")
        tap(shown(home, "profileView"))
        val profile = top(home) as ProfileFragment
        fun row(id: String) = profile.requireView().child(id).text("textViewTitle")
        assertEquals("Sara", row("settingItemViewName"))

        fun edit(id: String, text: String): Boolean {
            tap(profile.requireView().child(id))
            val sheet = sheet(profile)
            StartProgram.firstEditText(sheet.child("borderEntryBox")).setText(text)
            val save = sheet.child("cityButtonAccept")
            return save.isEnabled.also { tap(save) }
        }
        assertFalse(edit("settingItemViewName", ""))
        edit("settingItemViewName", "Sara Karimi")
        waitFor { row("settingItemViewName") == "Sara Karimi" }
        assertEquals("Sara Karimi", row("settingItemViewName"))
        edit("settingItemViewBio", "Loves the parks")
        waitFor { row("settingItemViewBio") == "Loves the parks" }
        assertEquals("Loves the parks", row("settingItemViewBio"))

        tap(profile.requireView().child("settingItemViewRegion"))
        waitFor { top(home) is SelectCityRegionFragment }
        val cities = top(home)!!.requireView().child("recyclerViewRegionCity") as RecyclerView
        waitFor { cities.childCount > 0 }
        val city = cities.getChildAt(1).text("textViewTitle")
        tap(cities.getChildAt(1))
        waitFor { top(home) is ProfileFragment && row("settingItemViewRegion") == city }
        assertEquals(city, row("settingItemViewRegion"))
        val stored = CityRoutes.get().profiles.values.first { it.get("mobile")?.asString?.endsWith("9120000402") == true }
        assertEquals("Sara Karimi", stored.get("fullName").asString)
        assertEquals("Loves the parks", stored.get("bio").asString)
        home.onBackPressed(); shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Sara Karimi", shown(home, "profileView").text("textViewUserName"))   // the menu's header follows
    }

    @Test
    fun helpSendsATicketOnceBothFieldsAreFilledShowsAboutUsAndCallsSupport() {
        val home = home("+989120000404")
        tap(shown(home, "helpSettingItemView"))
        val help = top(home) as HelpFragment
        tap(help.requireView().child("settingItemViewTicket"))
        val ticket = top(home)!!.requireView()
        val send = ticket.child("cityButtonSendTicket")
        StartProgram.firstEditText(ticket.child("borderEntryBoxTitle")).setText("Taxi fare")
        assertFalse(send.isEnabled)
        StartProgram.firstEditText(ticket.child("borderEntryBoxDescription")).setText("I paid twice")
        assertTrue(send.isEnabled)
        tap(send)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The ticket send successful", ShadowToast.getTextOfLatestToast())
        val sent = synchronized(ScreensRoutes.registered.tickets) { ScreensRoutes.registered.tickets.last() }
        assertEquals("Taxi fare", sent["subject"])
        assertTrue(sent["issue"]!!.contains("+989120000404") && sent["issue"]!!.endsWith("ticket::I paid twice"))

        fun help(): View {
            home.onBackPressed(); shadowOf(Looper.getMainLooper()).idle()
            if (top(home) !is HelpFragment) tap(shown(home, "helpSettingItemView"))
            return top(home)!!.requireView()
        }
        tap(help().child("settingItemViewAboutUs"))
        assertTrue(texts(top(home)!!.requireView()).contains(Strings.about_garriren))
        tap(help().child("settingItemViewSupport"))
        val dial = shadowOf(app).nextStartedActivity ?: shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+98000000000", dial.data.toString())
    }

    @Test
    fun theStoreCardOpensTheStorePageServedHere() {
        val home = home("+989120000407")
        clickable(home.window.decorView, "Store").performClick()
        StartProgram.settle()
        val web = shown(home, "wvStore") as android.webkit.WebView
        assertEquals(System.getProperty("garriren.server") + "store.example/", shadowOf(web).lastLoadedUrl.substringBefore("javascript:"))
    }

    @Test
    fun pushMessagesForTheSignedInUserBecomeNotificationsUnlessExpired() {
        home("+989120000408")
        val now = System.currentTimeMillis() / 1000
        fun push(title: String, expireAt: Long) = FirebaseMessageService().onMessageReceived(RemoteMessage.Builder("city@fcm")
            .setMessageId("m-$title").addData("serviceId", "6012868856e96a0010d7b88a").addData("expireAt", "$expireAt")
            .addData("message", "{\"type\":\"notification\",\"notification\":{\"title\":\"$title\",\"message\":\"$title text\"}}").build())
        push("Ride ended", now + 600)
        push("Old offer", now - 600)
        push("Wallet topped up", 0)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getString("android.title") }
        assertEquals(listOf("Ride ended", "Wallet topped up"), shown.sortedBy { if (it == "Ride ended") 0 else 1 })
        assertNull(shown.firstOrNull { it == "Old offer" })
    }
}
