/*
 * Shows StoreFragment in a plain activity with a local backend set as garriren.server. It checks
 * the address the WebView loaded and the page the backend serves there. It then plays the page's
 * script by invoking the storeWebClient JavaScript interface reflectively on a separate thread.
 * After each call it idles the main looper, so the fragment's view changes and EventBus posts are
 * visible to the assertions.
 */
package co.garriren.city.presentation

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.locale.LanguageManager
import app.locale.ThemeManager
import app.ui.style.UiUtils
import backend.Backend
import co.garriren.city.R
import co.garriren.city.kumart.home.view.StoreFragment
import java.net.URL
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.events.city.CityEventHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The store: its WebView opens the store page served on this machine, and the page's storeWebClient calls reach the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class StoreTest {

    @Test
    fun theStorePageIsServedHereAndItsBridgeDrivesTheScreen() {
        val backend = Backend.start()
        System.setProperty("garriren.server", backend.url())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LanguageManager.init(activity.application); UiUtils.getInstance(activity); ThemeManager.loadAppTheme(activity)   // as App does
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, StoreFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val web = activity.findViewById<WebView>(R.id.wvStore)
        val page = shadowOf(web).lastLoadedUrl
        // The WebView must load a page under the backend's URL. readText fetches that page over
        // HTTP to check it contains the script's isHomePage call.
        assertEquals(backend.url() + "store.example/", page)
        assertTrue(URL(page).readText().contains("storeWebClient.isHomePage(h)"))

        // What the page's script calls, on the WebView's own thread as Android does.
        val bridge = shadowOf(web).getJavascriptInterface("storeWebClient")
        fun call(name: String, vararg args: Any) {
            // Methods are matched by name alone and the first match is taken.
            val m = bridge.javaClass.methods.first { it.name == name }.apply { isAccessible = true }   // as the WebView reaches the private bridge
            // join makes the call finish first, so anything the bridge posted to the main thread
            // is queued before the looper is idled.
            Thread { m.invoke(bridge, *args) }.apply { start(); join() }
            shadowOf(Looper.getMainLooper()).idle()
        }
        val menu = activity.findViewById<View>(R.id.menuButton)
        // isHomePage false hides the menu button, and true shows it again.
        call("isHomePage", false)
        assertEquals(View.GONE, menu.visibility)
        call("isHomePage", true)
        assertEquals(View.VISIBLE, menu.visibility)

        val asked = mutableListOf<Any>()
        // With EventBus's default posting mode, on receives the event on the thread that posts it.
        // The listener is unregistered before the assertion so it does not outlive the test.
        val listener = object { @Subscribe fun on(e: CityEventHandler.CityListRequestEvent) { asked += e } }
        EventBus.getDefault().register(listener)
        call("onBackPressed")
        EventBus.getDefault().unregister(listener)
        // A back press from the page must lead to exactly one request for the city list.
        assertEquals(1, asked.size)
    }
}
