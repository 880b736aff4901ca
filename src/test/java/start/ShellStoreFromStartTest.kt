package start

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import backend.CityRoutes
import co.garriren.city.presentation.base.view.cards.ProductCard
import co.garriren.city.presentation.base.view.cards.SliderCard
import co.garriren.city.presentation.base.view.cards.StoreDiscountCard
import co.garriren.city.presentation.base.view.cards.StoreFavoriteCard
import co.garriren.city.presentation.base.view.cards.StorePopularCard
import com.rd.PageIndicatorView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The store's cards on the feed, and the feed's Store card. */
class ShellStoreFromStartTest : ShellStart() {

    /**
     * The store's feed cards (slider, popular stores, store discounts, favourites, products): their items
     * shown, the slider turned, each item's view and one tap posted to api/log; then the Store card.
     */
    @Test
    fun theStoresFeedCardsPostTheirViewsAndTapsAndTheStoreCardOpensTheStorePageServedHere() {
        val home = home("+989120000407")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // the feed draws its cards 500 ms after the answer
        val feed = home.window.decorView
        val sheet = shown(home, "homeBottomSheet") as NestedScrollView
        fun reveal(card: View) {   // the feed scrolled until the card is at the sheet's top
            val at = IntArray(2).also { card.getLocationOnScreen(it) }[1] - IntArray(2).also { sheet.getLocationOnScreen(it) }[1]
            sheet.scrollBy(0, at)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        val slider = StartProgram.shown(feed, SliderCard::class.java)!!
        val pager = slider.child("loopingViewPager") as ViewPager
        val dots = slider.child("pageIndicatorView") as PageIndicatorView
        assertEquals(2, dots.count)
        assertTrue(dots.isShown)
        reveal(slider)
        val pictures = { (0 until pager.childCount).all { (pager.getChildAt(it).child("imageViewSlide") as ImageView).drawable != null } }
        waitFor(pictures)
        assertTrue(pictures())   // the slides' pictures, served under file/free/
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, dots.selection)
        tap((0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX })

        val fa = listOf("\u0628\u0627\u0632\u0627\u0631 \u0633\u0628\u0632", "\u062e\u0627\u0646\u0647 \u06a9\u062a\u0627\u0628")
        val cards = listOf(StorePopularCard::class.java, StoreDiscountCard::class.java, StoreFavoriteCard::class.java, ProductCard::class.java)
            .map { StartProgram.shown(feed, it)!! }
        assertEquals(listOf("Popular stores", "See all", fa[0], "Green Market", "4.5", "120", fa[1], "Book House", "4.0", "85"), texts(cards[0]))
        assertEquals(listOf("Store discounts", "See all", "30% off fruit", "Green Market", "Two books for one", "Book House"), texts(cards[1]))
        assertEquals(listOf("Favourites", "See all", "84,000", "120,000", "30%", "60,000", "80,000", "25%"), texts(cards[2]))
        assertEquals(listOf("New products", "See all", "Rice 5 kg", "Olive oil"), texts(cards[3]))
        val product = (cards[3].child("linearLayoutScrollContainer") as ViewGroup).getChildAt(0)
        assertTrue(product.child("textViewProductTitle").top >= product.child("imageViewProduct").bottom)   // the title below its picture
        assertEquals(Color.parseColor("#2E7D32"), (cards[3].child("constraintLayoutBackground").background as ColorDrawable).color)
        for (card in cards) {
            reveal(card)
            tap((card.child("linearLayoutScrollContainer") as ViewGroup).getChildAt(0))
        }

        val routes = CityRoutes.get()
        val user = routes.accounts["+989120000407"]
        val expected = listOf("51 view", "52 view", "52 click", "61 view", "61 click", "71 view", "71 click", "81 view", "81 click", "91 view", "91 click")
        waitFor { routes.events[user].orEmpty().containsAll(expected) }
        assertTrue(routes.events[user].toString(), routes.events[user].orEmpty().containsAll(expected))
        assertEquals("MenuFragment", top(home)!!.javaClass.simpleName)   // a tap only reports itself: the feed stays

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
