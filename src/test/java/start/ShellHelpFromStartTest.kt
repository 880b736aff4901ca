/*
 * Drives the menu's Help screen from a signed-in home and checks each of its three entries. The
 * ticket form is opened, left with its toolbar back, then opened again. Its send button must sit
 * below the description and only becomes enabled once both the title and the description are
 * filled. Sending shows a toast and adds an entry to ScreensRoutes' tickets. The local help()
 * function brings Help back to the top before About Us and Support are checked, and Support must
 * start a dial intent.
 */
package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import backend.ScreensRoutes
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.help.view.HelpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The menu's help: ticket, about us, call support. */
class ShellHelpFromStartTest : ShellStart() {

    @Test
    fun helpSendsATicketOnceBothFieldsAreFilledShowsAboutUsAndCallsSupport() {
        val home = home("+989120000404")
        tap(shown(home, "helpSettingItemView"))
        val help = top(home) as HelpFragment
        tap(help.requireView().child("settingItemViewTicket"))
        pressBack(home, top(home)!!.requireView().child("imageViewBack"), "shell-ticket.png")   // the ticket's toolbar back goes back to Help
        assertTrue(top(home) is HelpFragment)
        tap(help.requireView().child("settingItemViewTicket"))
        val ticket = top(home)!!.requireView()
        val send = ticket.child("cityButtonSendTicket")
        val description = ticket.child("borderEntryBoxDescription")
        // 56dp is converted to pixels, so at a density of 2.0 the button's height must lie in
        // 1..112 px.
        assertTrue(send.top >= description.bottom && send.height in 1..(56 * ticket.resources.displayMetrics.density).toInt())
        StartProgram.firstEditText(ticket.child("borderEntryBoxTitle")).setText("Taxi fare")
        assertFalse(send.isEnabled)
        StartProgram.firstEditText(ticket.child("borderEntryBoxDescription")).setText("I paid twice")
        assertTrue(send.isEnabled)
        tap(send)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The ticket send successful", ShadowToast.getTextOfLatestToast())
        // The tickets list is read under its own lock, so the read of its last entry is
        // synchronized with any other code that locks the same list.
        val sent = synchronized(ScreensRoutes.registered.tickets) { ScreensRoutes.registered.tickets.last() }
        assertEquals("Taxi fare", sent["subject"])
        // The issue text must carry the caller's number and end with the typed description behind
        // a "ticket::" prefix.
        assertTrue(sent["issue"]!!.contains("+989120000404") && sent["issue"]!!.endsWith("ticket::I paid twice"))

        // Presses back once, then idles the main looper so the pop takes effect. Help is reopened
        // from the menu if that back left it.
        fun help(): View {
            home.onBackPressed(); shadowOf(Looper.getMainLooper()).idle()
            if (top(home) !is HelpFragment) tap(shown(home, "helpSettingItemView"))
            return top(home)!!.requireView()
        }
        tap(help().child("settingItemViewAboutUs"))
        assertTrue(texts(top(home)!!.requireView()).contains(Strings.about_garriren))
        val back = top(home)!!.requireView().child("cardViewBack")
        assertTrue(back.width > 0 && back.height > 0)
        tap(back)
        tap((top(home) as HelpFragment).requireView().child("settingItemViewSupport"))
        // Either the application or the activity may record the dial intent, so the application is
        // checked first.
        val dial = shadowOf(app).nextStartedActivity ?: shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+98000000000", dial.data.toString())
        pressBack(home, top(home)!!.requireView().child("imageViewBack"), "shell-help.png")   // Help's toolbar back leaves it
        assertFalse(top(home) is HelpFragment)
    }
}
