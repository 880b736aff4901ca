/*
 * Typing a number and tapping invite sends it once and opens a confirmation sheet. Sending the
 * same number again is refused as already sent, and "0000000000" is refused as invalid. The
 * screen's back then returns to the menu.
 */
package start

import android.view.View
import backend.ScreensRoutes
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.invite_friend.view.InviteFriendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The menu's invite a friend. */
class ShellInviteFromStartTest : ShellStart() {

    @Test
    fun anInviteIsSentOnceAndAnInvalidNumberIsRefused() {
        val home = home("+989120000405")
        tap(shown(home, "inviteFriendSettingItemView"))
        val invite = top(home) as InviteFriendFragment
        val box = invite.requireView().child("entryBoxInviteFriend")
        val send = invite.requireView().child("textButtonInviteFriend")
        fun invite(number: String): List<String> {
            StartProgram.firstEditText(box).setText(number)
            tap(send)
            StartProgram.settle()
            return texts(box)
        }
        // The first send opens InviteFriendBottomSheet as a child fragment.
        invite("9121110405")
        assertTrue(invite.childFragmentManager.fragments.any { it.javaClass.simpleName == "InviteFriendBottomSheet" })
        assertTrue(invite("9121110405").contains(Strings.message_invite_friend_was_sent_by_you))
        assertTrue(invite("0000000000").contains(Strings.message_invite_friend_invalid_number))
        // The registry is shared, so only numbers ending in 110405 are counted here. Exactly one
        // such number must be present, so the repeated send added nothing.
        assertEquals(setOf("9121110405"), ScreensRoutes.registered.invites.values.flatten().filter { it.endsWith("110405") }.toSet())
        val back = invite.requireView().child("cardViewBack")
        assertTrue(back.width > 0 && back.height > 0)
        tap(back)
        assertEquals("MenuFragment", top(home)!!.javaClass.simpleName)
    }
}
