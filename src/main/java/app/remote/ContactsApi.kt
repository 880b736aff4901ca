package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.Contact

interface ContactsApi {

    suspend fun syncContacts(contactsRequest: List<Contact>): BaseWalletResponse

    suspend fun fetchContacts(): BaseWalletResponse

    /**
     * Returns contacts directly rather than wrapping them in BaseWalletResponse.
     */
    suspend fun searchContacts(phoneNo: String): List<Contact>
}
