/*
 * Redeems gift codes through the scan sheet on the Prizes card's Gifts tab. The camera permission
 * is granted and LiveCamera installed before the home screen starts. redeem types a code, checks
 * its layout beside the scan icon and presses the icon. It then finds the scanner among started
 * activities, lets LiveCamera show it the code and submits the scanned value. It returns the toast
 * that follows, and the test redeems a wrong code first, then a valid one whose gift must appear
 * in the reloaded list.
 */
package start

import android.Manifest
import android.graphics.Rect
import android.view.View
import co.garriren.city.presentation.base.res.Strings
import co.garriren.core.barcodescanner.ui.QrScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The feed's Prizes card: gift codes read by the scanner's camera (ScanGiftSheet's scan icon → QrScannerActivity). */
class ShellGiftScanFromStartTest : ShellStart() {

    @Test
    fun aGiftCodeScannedWithTheCameraIsRedeemedAndListedAndAWrongOneRefused() {
        // Granted ahead so the scanner opens without asking for the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        LiveCamera.install()
        val home = home("+989120000407")
        val gifts = prizes(home, Strings.gifts, "GiftsFragment")
        fun redeem(code: String): String? {
            // Cleared so the wait below sees this call's toast, not the previous one.
            ShadowToast.reset()
            tap(gifts.requireView().child("textButtonScanGift"))
            val sheet = gifts.childFragmentManager.findFragmentByTag("ScanGiftDialog")!!.requireView()
            // a code typed, seen whole beside the scan icon, then the icon touched at its place
            val typed = StartProgram.firstEditText(sheet.child("borderEntryBoxCityScanCode")).apply { setText("PARK40") }
            val icon = sheet.child("borderEntryBoxCityScanCode").child("imageView")
            fun box(v: View) = IntArray(2).also(v::getLocationInWindow).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
            // The typed text must not overlap the icon and must fit the field's width minus its
            // paddings.
            assertTrue("the code ${box(typed)}, the icon ${box(icon)}", !Rect.intersects(box(typed), box(icon))
                && typed.paint.measureText("PARK40") <= typed.width - typed.totalPaddingLeft - typed.totalPaddingRight)
            StartProgram.pressDrawn(home, icon, icon, "shell-gift-code.png")
            // Drains the started intents until the scanner's appears; the sequence ends at the
            // first null, and first then throws if none matched.
            val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == QrScannerActivity::class.java.name }
            LiveCamera.show(Robolectric.buildActivity(QrScannerActivity::class.java, opened).setup().get(), code)
            StartProgram.settle()
            // The scanned value replaces the typed PARK40 without its prefix, so "KUPAY:GIFT250"
            // becomes "GIFT250".
            assertEquals(code.removePrefix("KUPAY:"), StartProgram.firstEditText(sheet.child("borderEntryBoxCityScanCode")).text.toString())
            tap(sheet.child("textButtonScanGift"))
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals(Strings.invalid_gift_code, redeem("KUPAY:GIFT999"))
        assertEquals(Strings.gift_code_successfully_registered, redeem("KUPAY:GIFT250"))
        // A successful redeem reloads the list, so its new entry is awaited before the assert.
        waitFor { texts(gifts.requireView()).contains("City festival") }   // the list reloaded
        assertTrue(texts(gifts.requireView()).toString(), texts(gifts.requireView()).contains("City festival"))
    }
}
