package start

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The feed's Store card. */
class ShellStoreFromStartTest : ShellStart() {

    @Test
    fun theStoreCardOpensTheStorePageServedHere() {
        val home = home("+989120000407")
        clickable(home.window.decorView, "Store").performClick()
        StartProgram.settle()
        val web = shown(home, "wvStore") as android.webkit.WebView
        assertEquals(System.getProperty("garriren.server") + "store.example/", shadowOf(web).lastLoadedUrl.substringBefore("javascript:"))
        // the device's back goes to the page first (its FuncBackPressed leaves a product for the list): the store stays
        home.onBackPressed()
        StartProgram.settle()
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("javascript:FuncBackPressed()"))
        assertEquals("StoreFragment", top(home)!!.javaClass.simpleName)
    }
}
