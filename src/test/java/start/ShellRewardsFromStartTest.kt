package start

import android.view.View
import co.garriren.city.presentation.base.res.Strings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The feed's Prizes card: gift codes. */
class ShellRewardsFromStartTest : ShellStart() {

    @Test
    fun thePrizesCardRedeemsATypedGiftCodeOnceAndRefusesAWrongOne() {
        val home = home("+989120000406")
        clickable(home.window.decorView, "Prizes").performClick()
        StartProgram.settle()
        clickable(home.window.decorView, Strings.gifts).performClick()
        StartProgram.settle()
        val gifts = (top(home)!!.childFragmentManager.fragments).first { it.javaClass.simpleName == "GiftsFragment" }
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
    }
}
