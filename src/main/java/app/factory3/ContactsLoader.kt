/*
 * On the IO dispatcher, queries the phone-number table for contact id, name and number, sorted by
 * name. It returns one Contact per number, so a person with two numbers appears twice.
 */
package app.factory3

import android.content.Context
import android.provider.ContactsContract
import co.garriren.city.wallet.domain.model.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the device's phone contacts (one entry a phone number) for the wallet's contact sync. */
object ContactsLoader {

    suspend fun fetch(context: Context): ArrayList<Contact> = withContext(Dispatchers.IO) {
        val contacts = arrayListOf<Contact>()
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        // A null cursor leaves the list empty. use closes the cursor even if a row throws.
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // The indexes 0 to 2 follow the projection order. Rows without a number are
                // skipped, and spaces and dashes are stripped, so "+1 555-01 23" becomes
                // "+15550123".
                val phone = cursor.getString(2)?.replace(" ", "")?.replace("-", "") ?: continue
                contacts.add(Contact(name = cursor.getString(1), phone = phone, id = cursor.getString(0), isGarriren = false))
            }
        }
        contacts
    }
}
