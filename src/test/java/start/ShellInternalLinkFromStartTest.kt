package start

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.ImageView
import backend.Backend
import backend.CityRoutes
import co.garriren.city.presentation.base.view.cards.BannerCard
import co.garriren.city.presentation.base.view.cards.BannerWideCard
import co.garriren.city.presentation.splash.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The feed's banners: each opens its page of this server in the app (InternalLinkFragment); back returns to the feed. App links. */
class ShellInternalLinkFromStartTest : ShellStart() {

    @Test
    fun eachBannerOpensItsPageInTheAppAndBackReturnsToTheFeed_appLinksOpenTheirScreensAndAnUnknownOneTheFeed() {
        // the feed also carries a banner card and a wide one with no banner, which show nothing
        CityRoutes.get().emptyBanners.add("+989120000413")
        var home = home("+989120000413")
        // the banners' pictures, served under file/free/
        val pictures = listOf(BannerCard::class.java, BannerWideCard::class.java).map { StartProgram.shown(home.window.decorView, it)!!.child("imageViewBanner") as ImageView }
        waitFor { pictures.all { it.drawable != null } }
        assertTrue(pictures.all { it.drawable != null } && synchronized(Backend.start().log) { Backend.start().log.none { it.endsWith("file/free/null") } })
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
        for ((link, screen) in listOf("acme://wallet" to "CreditAccountsFragment", "https://www.acme.example/applink/wallet" to "CreditAccountsFragment",
                "acme://wallet/qr/payment?str=6037991234567890" to "FragmentSendBalance", "https://www.acme.example/applink/store" to "StoreFragment", "acme://nowhere" to "MenuFragment")) {
            // Android hands the link to the activity whose filter takes it
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
            val taker = app.packageManager.queryIntentActivities(view, 0).single().activityInfo.name
            assertEquals(SplashActivity::class.java.name, taker)
            StartProgram.start(view.setClassName(app, taker).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            var main: Intent? = null
            waitFor { shadowOf(app).nextStartedActivity?.also { main = it } != null }
            home = StartProgram.start(main!!).get()
            StartProgram.settle()
            // a wallet link is handled with the accounts' first load
            waitFor { top(home)!!.javaClass.simpleName == screen && (screen != "CreditAccountsFragment" || "USD" in texts(home.window.decorView)) }
            assertEquals(link, screen, top(home)!!.javaClass.simpleName)
            if ("str=" in link) assertTrue(texts(top(home)!!.requireView()).contains(link.substringAfter("str=")))   // the send sheet's account filled
        }
    }
}
