/*
 * Contract for searching, reading and saving contacts as ContactEntity lists, all through suspend
 * calls.
 */
package app.wallet.injection

import co.garriren.city.wallet.data.entity.ContactEntity

interface ContactDataSource {
    suspend fun searchContacts(query: String?): List<ContactEntity>?

    suspend fun getContacts(): List<ContactEntity>?

    suspend fun saveContacts(contacts: List<ContactEntity>?, walletSeen: Boolean?)
}
