/*
 * Reads rows from the device contacts provider on a background dispatcher and turns phone rows
 * into Contact objects, at most one per contact id. fetchContacts builds an instance and calls
 * fetch, which runs queryContactData with the shared projection and walks the cursor row by row.
 * The first phone row per id is kept in a LongSparseArray, whose values are then copied into the
 * returned list.
 */
package app.factory3

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import android.util.LongSparseArray
import co.garriren.city.wallet.domain.model.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoroutineContacts(private val context: Context) {
    /**
     * use the contract provider [ContactsContract] to query the contacts repository
     */
    private fun queryContactData(): Cursor? {
        // No selection is given, so rows of every mime type come back sorted by contact id, and
        // fetch does the filtering.
        return resolver.query(
            ContactsContract.Data.CONTENT_URI,
            projection,
            null,
            null,
            "${ContactsContract.Data.CONTACT_ID}"
        )
    }

    companion object {
        suspend fun fetchContacts(context: Context): ArrayList<Contact> {
            return CoroutineContacts(context).fetch()
        }

        /**
         * columns read from the contacts data table
         */
        private val projection = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.STARRED,
            ContactsContract.Data.PHOTO_URI,
            ContactsContract.Data.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.IN_VISIBLE_GROUP
        )
    }

    private val resolver = context.contentResolver
    /**
     * Runs on Dispatchers.Default; the resulting list follows LongSparseArray key order, i.e.
     * ascending contact id.
     */
    suspend fun fetch() = withContext(Dispatchers.Default) {
        val contacts = ArrayList<Contact>()
        val cache = LongSparseArray<Contact?>()

        // "cache" maps a contact id to its contact; only the first phone row seen for each
        // contact id is kept

        val cursor = queryContactData()
        // The non-null assertion throws if the query returns null.
        cursor!!.use {
            // On an empty cursor isAfterLast is true right after this, so the loop body never runs
            // and an empty list is returned.
            cursor.moveToFirst()
            // Column indexes are resolved once before the loop and reused for every row.
            val idI = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
            val nameI = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val uriTypeI = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
            val numberI = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val starI = cursor.getColumnIndex(ContactsContract.Data.STARRED)
            val photoI = cursor.getColumnIndex(ContactsContract.Data.PHOTO_URI)
            val photoThumbI = cursor.getColumnIndex(ContactsContract.Data.PHOTO_THUMBNAIL_URI)
            val isVisibleI = cursor.getColumnIndex(ContactsContract.Data.IN_VISIBLE_GROUP)

            while (!cursor!!.isAfterLast) {
                val id = cursor.getLong(idI)
                val name = cursor.getString(nameI)

                val mimetype = cursor.getString(uriTypeI)

                when {
                    // Only an id with no cached contact yet is considered; later phone rows for
                    // the same id, even with other numbers, are ignored.
                    cache.get(id) == null -> {
                        when (mimetype) {
                            // Non-phone mime types yield null and are not cached, so a later phone
                            // row for that id can still fill the slot.
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> Contact(
                                null,
                                name,
                                cursor.getString(numberI).replace("[^\\d+]".toRegex(), ""),
                                id.toString()
                            )
                            else -> null
                        }?.let {
                            cache.put(id, it)
                        }
                    }
                    else -> {

                    }
                }

                cursor.moveToNext()
            }
            cursor.close()
        }

        // Copies each cached contact into the result, setting its id to null before adding it.
        for (i in 0 until cache.size()) {
            cache.keyAt(i)
            val contact = cache.valueAt(i)
            contact?.let {
                contact.id = null
                contacts.add(it)
            }
        }

        contacts
    };
}
