/*
 * Stores contacts in bulk and reads them all or by query; only getAllContacts runs without
 * suspending.
 */
package app.wallet.dao

import co.garriren.city.wallet.data.entity.tables.ContactsTableEntity

interface ContactsDao {
    suspend fun insertContacts(contacts: List<ContactsTableEntity>)

    fun getAllContacts(): List<ContactsTableEntity>

    suspend fun searchContacts(query: String): List<ContactsTableEntity>
}
