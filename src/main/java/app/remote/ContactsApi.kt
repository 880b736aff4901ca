/*
 * Contact calls: getContacts is overloaded with and without a contact list, and searchContacts
 * returns the matching contacts directly or null.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.Contact

interface ContactsApi {

    suspend fun getContacts(contacts: List<Contact>?): BaseWalletResponse

    suspend fun getContacts(): BaseWalletResponse

    suspend fun searchContacts(query: String): List<Contact>?
}
