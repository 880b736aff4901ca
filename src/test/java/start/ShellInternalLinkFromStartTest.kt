package start

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import co.garriren.city.presentation.splash.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The feed's banners: each opens its page of this server in the app (InternalLinkFragment); back returns to the feed. App links. */
class ShellInternalLinkFromStartTest : ShellStart() {

    @Test
    fun eachBannerOpensItsPageInTheAppAndBackReturnsToTheFeed_appLinksOpenTheirScreensAndAnUnknownOneTheFeed() {
        var home = home("+989120000413")
        for ((banner, page) in listOf("Shop online" to "store.example/", "This week's offers" to "offers.example/")) {
            clickable(home.window.decorView, banner).performClick()
            StartProgram.settle()
            val link = top(home)!!
            assertEquals("InternalLinkFragment", link.javaClass.simpleName)
            val web = link.requireView().child("webView") as WebView
            assertEquals(System.getProperty("garriren.server") + page, shadowOf(web).lastLoadedUrl)
            val back = link.requireView().child("cardViewBack")
            assertTrue(back.width > 0 && back.height > 0)
            tap(back)
            StartProgram.settle()
            assertEquals("MenuFragment", top(home)!!.javaClass.simpleName)   // the feed's root screen again
            assertEquals(false, link.isAdded)
        }

        // app links (DeepLinkParser's): one on a feed banner, others as Android hands them to the app
        clickable(home.window.decorView, "Win a prize").performClick()
        StartProgram.settle()
        assertEquals("RewardsFragment", top(home)!!.javaClass.simpleName)
        for ((link, screen) in listOf("acme://wallet" to "CreditAccountsFragment", "https://www.acme.example/applink/store" to "StoreFragment", "acme://nowhere" to "MenuFragment")) {
            // Android hands the link to the activity whose filter takes it
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
            val taker = app.packageManager.queryIntentActivities(view, 0).single().activityInfo.name
            assertEquals(SplashActivity::class.java.name, taker)
            StartProgram.start(view.setClassName(app, taker).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            var main: Intent? = null
            waitFor { shadowOf(app).nextStartedActivity?.also { main = it } != null }
            home = StartProgram.start(main!!).get()
            StartProgram.settle()
            assertEquals(link, screen, top(home)!!.javaClass.simpleName)
        }
    }
}
