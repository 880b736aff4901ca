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
import co.garriren.city.presentation.invite_friend.view.InviteFriendFragment
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.city.presentation.profile.profile.view.region.select_city.SelectCityRegionFragment
import co.garriren.city.presentation.setting.view.SettingCityFragment
import co.garriren.city.presentation.setting.view.security.SecurityFragment
import co.garriren.city.presentation.splash.view.SplashActivity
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

/** The city shell's screens reached from the start command's app: the profile wizard of a new user, then the menu's header and balance. */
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

    /** The texts shown under [view]. */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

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
}
