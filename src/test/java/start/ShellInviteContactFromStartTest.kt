/*
 * Drives the invite screen's contact picker against a contacts provider filled with five rows for
 * four contact ids. Each pick() taps the picker button and answers the READ_CONTACTS request the
 * first time only. It then returns the chosen contact's URI as the ACTION_PICK result. The number
 * that lands in the entry box drops any leading 0 or +98 and any spaces. Contacts with two numbers
 * show a choice sheet. send() taps invite and returns the box's texts, so refusal messages can be
 * matched. At the end, only the two accepted numbers may be recorded as the user's invites.
 */
package start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import backend.CityRoutes
import backend.ScreensRoutes
import co.garriren.city.messenger.MessengerServicesTest
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.invite_friend.view.InviteFriendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The menu's invite a friend, by a contact picked from the phone's contacts. */
class ShellInviteContactFromStartTest : ShellStart() {

    @Test
    fun aPickedContactIsInvitedChoosingAmongItsNumbersAndAnInvalidOrRegisteredOneIsRefused() {
        // The contacts provider is registered under ContactsContract.AUTHORITY, so the app's
        // contact queries read book.rows.
        val book = Robolectric.setupContentProvider(MessengerServicesTest.PhoneContacts::class.java, ContactsContract.AUTHORITY)
        book.rows.clear()
        // Each row holds an id, a name and a number. Two rows share id 2, which gives that contact
        // two numbers.
        book.rows += listOf(arrayOf("1", "Reza", "09121110411"), arrayOf("2", "Mina", "+98 912 111 0412"),
            arrayOf("2", "Mina", "0912 111 0413"), arrayOf("3", "Old", "+98 000 000 0000"), arrayOf("4", "Me", "09120000411"))
        val home = home("+989120000411")
        tap(shown(home, "inviteFriendSettingItemView"))
        val invite = top(home) as InviteFriendFragment
        val box = invite.requireView().child("entryBoxInviteFriend")
        fun pick(contact: String) {
            // The permission is checked before the tap, so the request is answered on the first
            // pick only. Once granted, the permission stays granted for later picks.
            val granted = app.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            tap(box.child("cardViewButton"))
            if (!granted) {   // the first pick asks for the contacts, and the user allows it
                val asked = shadowOf(home).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())
                shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
                // Passes the grant to the activity the way the system would after the dialog.
                home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            }
            val picker = shadowOf(home).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_PICK, picker.action)
            // The contact id is appended to Contacts.CONTENT_URI, as a real picker's result would
            // carry it.
            shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact)))
            StartProgram.settle()
        }
        fun send(): List<String> {
            tap(invite.requireView().child("textButtonInviteFriend"))
            StartProgram.settle()
            return texts(box)
        }

        pick("1")
        // The leading 0 is dropped: "09121110411" becomes "9121110411".
        assertEquals("9121110411", StartProgram.firstEditText(box).text.toString())
        send()
        assertTrue(invite.childFragmentManager.fragments.any { it.javaClass.simpleName == "InviteFriendBottomSheet" })

        pick("2")   // two numbers: the user chooses one
        val numbers = sheet(invite)
        // The sheet lists both numbers exactly as stored, spaces and +98 included, below its
        // title.
        assertEquals(listOf(co.garriren.city.wallet.presentation.base.utils.Strings.select_the_phone_number, "+98 912 111 0412", "0912 111 0413"), texts(numbers))
        tap(clickable(numbers, "0912 111 0413").parent as View)   // the finger reaches the number's row first
        // "0912 111 0413" is stored as "9121110413", with its spaces and leading 0 removed.
        assertEquals("9121110413", StartProgram.firstEditText(box).text.toString())
        send()

        pick("3")
        assertTrue(send().contains(Strings.message_invite_friend_invalid_number))
        pick("4")
        // Contact 4's number, "09120000411", is the signed-in user's own number.
        assertTrue(send().contains(Strings.message_invite_friend_already_registered_number))
        val user = CityRoutes.get().accounts["+989120000411"]
        // Only the two accepted numbers are kept under this user. The invalid number and the
        // user's own number are not among them.
        assertEquals(setOf("9121110411", "9121110413"), ScreensRoutes.registered.invites[user])
    }
}
