package start

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The feed's banners: each opens its page of this server in the app (InternalLinkFragment); back returns to the feed. */
class ShellInternalLinkFromStartTest : ShellStart() {

    @Test
    fun eachBannerOpensItsPageInTheAppAndBackReturnsToTheFeed() {
        val home = home("+989120000413")
        for ((banner, page) in listOf("Shop online" to "store.example/", "This week's offers" to "offers.example/")) {
            clickable(home.window.decorView, banner).performClick()
            StartProgram.settle()
            val link = top(home)!!
            assertEquals("InternalLinkFragment", link.javaClass.simpleName)
            val web = link.requireView().child("webView") as WebView
            assertEquals(System.getProperty("garriren.server") + page, shadowOf(web).lastLoadedUrl)
            tap(link.requireView().child("cardViewBack"))
            StartProgram.settle()
            assertEquals("MenuFragment", top(home)!!.javaClass.simpleName)   // the feed's root screen again
            assertEquals(false, link.isAdded)
        }
    }
}
