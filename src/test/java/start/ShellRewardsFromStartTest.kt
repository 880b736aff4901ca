package start

import android.view.View
import androidx.fragment.app.DialogFragment
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.reward.view.RewardsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The feed's Prizes card: gift codes, and each gift's details. */
class ShellRewardsFromStartTest : ShellStart() {

    @Test
    fun thePrizesCardRedeemsATypedGiftCodeOnceRefusesAWrongOneAndShowsEachGiftsDetails() {
        val home = home("+989120000406")
        val gifts = prizes(home, Strings.gifts, "GiftsFragment")
        fun redeem(code: String): String? {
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
            assertEquals(listOf(title, "${amount.replace(",", "")} IQD", Strings.expire_title, ends, Strings.gift_from, "-",
                Strings.remained_gift_amount, "$amount IQD", Strings.status, Strings.active), texts(sheet.requireView()))
            sheet.dismiss()
            StartProgram.settle()
        }
        pressBack(home, top(home)!!.requireView().child("imageViewBack"), "shell-prizes.png")   // issue 59: the Prizes' toolbar back leaves them
        assertFalse(top(home) is RewardsFragment)
    }
}
