/*
 * Opens the Prizes card's gifts list and redeems typed codes through the scan dialog. redeem()
 * returns the resulting toast: a wrong code is refused, and a valid one is accepted once and
 * refused the second time. Each gift's details sheet is then opened from its card and checked row
 * by row against the expected amounts and end date. Both tabs are checked too: they sit side by
 * side, each title is drawn on one line, centred under its icon with 24dp clear at each end, and
 * each tab shows its own list. Finally the toolbar back leaves the Prizes.
 */
package start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.style.UiUtils
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.reward.view.RewardsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.math.abs

/** The feed's Prizes card: gift codes, and each gift's details. */
class ShellRewardsFromStartTest : ShellStart() {

    @Test
    fun thePrizesCardRedeemsATypedGiftCodeOnceRefusesAWrongOneAndShowsEachGiftsDetails() {
        val home = home("+989120000406")
        val gifts = prizes(home, Strings.gifts, "GiftsFragment")
        fun redeem(code: String): String? {
            // Clears earlier toasts, so waitFor sees only this redeem's toast.
            ShadowToast.reset()
            tap(gifts.requireView().child("textButtonScanGift"))
            val sheet = gifts.childFragmentManager.findFragmentByTag("ScanGiftDialog")!!.requireView()
            StartProgram.firstEditText(sheet.child("borderEntryBoxCityScanCode")).setText(code)
            tap(sheet.child("textButtonScanGift"))
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals(Strings.invalid_gift_code, redeem("NOT-A-CODE"))
        assertEquals(Strings.gift_code_successfully_registered, redeem("GIFT100"))
        // A code already redeemed is refused like a wrong one.
        assertEquals(Strings.invalid_gift_code, redeem("GIFT100"))
        assertEquals(Strings.gift_code_successfully_registered, redeem("GIFT500"))
        waitFor { texts(gifts.requireView()).contains("Loyal citizen") }   // the list reloaded
        assertTrue(texts(gifts.requireView()).containsAll(listOf("Welcome gift", "Loyal citizen")))
        // Each gift's card opens its details: amount, the end of its 90 days, what is left of it.
        val ends = LocalDate.now().plusDays(90).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))
        for ((title, amount) in listOf("Welcome gift" to "100,000", "Loyal citizen" to "500,000")) {
            clickable(gifts.requireView(), title).performClick()
            StartProgram.settle()
            val sheet = gifts.childFragmentManager.findFragmentByTag("GiftDetailsDialog") as DialogFragment
            // The amount shows twice. The header has it without commas ("100000 IQD") and the
            // remaining row with commas ("100,000 IQD"). The sender shows as "-".
            assertEquals(listOf(title, "${amount.replace(",", "")} IQD", Strings.expire_title, ends, Strings.gift_from, "-",
                Strings.remained_gift_amount, "$amount IQD", Strings.status, Strings.active), texts(sheet.requireView()))
            // Dismissed and settled, so the next card's tap opens a fresh GiftDetailsDialog.
            sheet.dismiss()
            StartProgram.settle()
        }
        // the tabs side by side, each touched at its place showing its list
        val tabs = top(home)!!.requireView().child("tabLayoutRewards") as ViewGroup
        // Both tabs share the same top, and the first ends at or before the second begins.
        assertTrue(tabs.getChildAt(0).top == tabs.getChildAt(1).top && tabs.getChildAt(0).right <= tabs.getChildAt(1).left)
        for ((tab, type, shows) in listOf(Triple(0, "DiscountFragment", "STORE50"), Triple(1, "GiftsFragment", "Welcome gift"))) {
            StartProgram.pressDrawn(home, tabs.getChildAt(tab), tabs.getChildAt(tab).child("imageViewIcon"), "shell-prizes-tab$tab.png")
            // its word whole on one line, centred under its icon, clear of the outline's rounded ends
            val word = tabs.getChildAt(tab).child("textViewTitle") as TextView
            // Layout line bounds are relative to the TextView, so word.left shifts them into the
            // tab's coordinates.
            val (l, r) = word.left + word.layout.getLineLeft(0) to word.left + word.layout.getLineRight(0)
            val icon = tabs.getChildAt(tab).child("imageViewIcon").let { it.left + it.width / 2f }
            // The title's centre must lie within 1 px of the icon's centre, with at least 24dp
            // left free at each side of the tab.
            assertTrue("'${word.text}' drawn from $l to $r px in a ${word.width} px tab, its icon's middle at $icon",
                word.lineCount == 1 && abs((l + r) / 2 - icon) <= 1 && l >= UiUtils.dp24 && r <= tabs.getChildAt(tab).width - UiUtils.dp24)
            // A page counts as shown once its fragment's view starts at x = 0 in the window and
            // holds the expected item.
            fun seen() = top(home)!!.childFragmentManager.fragments.any { it.javaClass.simpleName == type &&
                it.view?.let { v -> IntArray(2).also(v::getLocationInWindow)[0] == 0 && texts(v).contains(shows) } == true }
            waitFor { seen() }
            assertTrue(type, seen())
        }
        pressBack(home, top(home)!!.requireView().child("imageViewBack"), "shell-prizes.png")   // the Prizes' toolbar back leaves them
        assertFalse(top(home) is RewardsFragment)
    }
}
