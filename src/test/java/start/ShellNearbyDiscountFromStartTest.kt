package start

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Rect
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.PreferencesStore
import co.garriren.city.presentation.base.res.Strings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Prizes card's Discounts tab by location: the location prompt, refused, then given (Play services' stand-in). */
@Config(shadows = [NearbyPlayServices::class])
class ShellNearbyDiscountFromStartTest : ShellStart() {

    @Test
    fun theDiscountsTabAsksForTheLocationAndListsTheNearbyCodeOnceGiven() {
        val home = home("+989120000410")
        // the feed's location prompt, above its sheet, seen; its Turn On touched at its place asks for the location
        val turnOn = shown(home, "constraintLayoutNotificationContainer").child("locationPermissionButton")
        StartProgram.pressDrawn(home, turnOn, turnOn, "shell-feed-location.png")   // its icon and word, not the sheet
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val tab = prizes(home, Strings.discounts, "DiscountFragment")
        fun list() = texts(tab.requireView())
        waitFor { list().contains("STORE50") }
        val prompt = tab.requireView().child("constraintLayoutNotificationContainer")
        assertEquals(listOf(Strings.turn_on, Strings.garriren_requires_access_to_your_location), texts(prompt))
        assertFalse(list().contains("NEAR10"))   // no location saved, none asked for yet
        // the description beside Turn On, each whole on the prompt, neither over the other
        val button = prompt.child("locationPermissionButton")
        val title = button.child("textViewTitle") as TextView
        fun box(v: View) = IntArray(2).also(v::getLocationInWindow).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        assertTrue(!Rect.intersects(box(button), box(prompt.child("textViewLocationDescription"))) && title.lineCount == 1
            && title.width >= title.paint.measureText(title.text.toString()) && box(button).contains(box(title)))

        /** Taps Turn On and answers the location permission request. */
        fun turnOn(allow: Boolean) {
            StartProgram.pressDrawn(home, prompt.child("locationPermissionButton"), prompt.child("locationPermissionButton"), "shell-discount-location.png")
            val asked = shadowOf(home).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
            if (allow) shadowOf(app).grantPermissions(*asked.requestedPermissions)
            val answer = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(answer, answer))
            StartProgram.settle()
        }
        turnOn(false)   // refused for good: the app's settings page is where it can be granted
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).nextStartedActivity.action)
        assertFalse(list().contains("NEAR10"))
        assertNull(PreferencesStore.instance.getLastLatitude(app))

        turnOn(true)    // the phone's fix: the code for this place is listed (under the others, reached by a finger) and the fix kept for the next start
        val cards = StartProgram.shown(tab.requireView(), RecyclerView::class.java) as RecyclerView
        waitFor { cards.adapter!!.itemCount == 4 }
        assertTrue(list().containsAll(listOf("TAXI20", "STORE50")))
        val at = IntArray(2).also(cards::getLocationInWindow)[1]
        StartProgram.swipe(cards, 160f, at + cards.height - 80f, at + 20f)
        assertTrue(list().contains("NEAR10"))
        assertEquals(NearbyPlayServices.LAT.toString() to NearbyPlayServices.LNG.toString(),
            PreferencesStore.instance.getLastLatitude(app) to PreferencesStore.instance.getLastLongitude(app))
        assertTrue(prompt.height > 0 && prompt.translationY == prompt.height.toFloat())   // the prompt slid away
        // the list then takes the prompt's room, down to the tab's foot (no blank band)
        waitFor { box(cards).bottom == box(tab.requireView()).bottom }
        StartProgram.save(home, "shell-discount-nearby.png")
        assertEquals("the list's foot", box(tab.requireView()).bottom, box(cards).bottom)
    }
}
