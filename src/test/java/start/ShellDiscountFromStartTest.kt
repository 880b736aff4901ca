package start

import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.CityRoutes
import backend.ScreensRoutes
import co.garriren.city.presentation.base.res.Strings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The feed's Prizes card: the discounts the backend lists, each one's details, a code copied. */
class ShellDiscountFromStartTest : ShellStart() {

    @Test
    fun thePrizesCardListsTheDiscountsOpensEachOnesDetailsAndCopiesACode() {
        val phone = "+989120000407"
        val home = home(phone)
        /** The Prizes card's Discounts tab, once its list came. */
        fun discountsTab(): Fragment = prizes(home, Strings.discounts, "DiscountFragment")
            .also { tab -> waitFor { texts(tab.requireView()).contains("STORE50") } }
        var discounts = discountsTab()
        fun list() = discounts.requireView()
        assertTrue(texts(list()).containsAll(listOf("20% discount", "TAXI20", "50,000 IQD discount", "STORE50")))

        /** Taps the card showing [code] and returns its details sheet's texts, closing it again. */
        fun details(code: String): List<String> {
            clickable(list(), code).performClick()
            StartProgram.settle()
            val sheet = discounts.childFragmentManager.findFragmentByTag("DiscountDetailsDialog") as DialogFragment
            return texts(sheet.requireView()).also { sheet.dismiss(); StartProgram.settle() }
        }
        val taxi = details("TAXI20")
        assertEquals(listOf("20% discount", "30,000 IQD", Strings.expire_title), taxi.take(3))
        assertEquals(listOf(Strings.discount_code, "TAXI20", Strings.sum_discount, "30,000 IQD", Strings.status, Strings.active, Strings.steps),
            taxi.subList(4, 11))
        assertEquals(listOf(Strings.not_used, "1 trip", "20% discount", "maximum 10,000 IQD"), taxi.subList(11, 15))
        assertEquals(3, taxi.count { it == Strings.not_used })
        val store = details("STORE50")
        assertEquals(listOf("50,000 IQD discount", "50,000 IQD"), store.take(2))
        assertEquals(listOf(Strings.status, Strings.active, Strings.steps, Strings.not_used, "1 trip", "50,000 IQD discount", ""),
            store.subList(8, 15))

        // The card's icon copies its code (shown, touched at its place).
        val storeCard = clickable(list(), "STORE50")
        StartProgram.pressDrawn(home, storeCard.child("imageViewModule"), storeCard.child("imageViewModule"), "shell-discounts.png")
        assertEquals(Strings.code_was_copied_to_the_clipboard, ShadowToast.getTextOfLatestToast())
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("STORE50", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The list's foot, reached by a finger: the expired one, no NEAR10 (listed only for a location, none given).
        val cards = StartProgram.shown(list(), RecyclerView::class.java)!!
        val at = IntArray(2).also(cards::getLocationInWindow)[1]
        StartProgram.swipe(cards, 160f, at + cards.height - 80f, at + 20f)
        assertFalse(texts(list()).contains("NEAR10"))
        assertEquals(Strings.expired, details("SPRING15").let { it[it.indexOf(Strings.status) + 1] })

        // A ride paid with TAXI20 uses its first step: the list shows it when opened again.
        assertTrue(ScreensRoutes.registered.useDiscount(CityRoutes.get().accounts[phone], "TAXI20"))
        home.onBackPressed()
        StartProgram.settle()
        discounts = discountsTab()
        assertEquals(listOf(Strings.used, Strings.not_used, Strings.not_used), details("TAXI20").filter { it == Strings.used || it == Strings.not_used })
    }
}
