package app.wallet.repository

import app.di.network.CloudContactsDataSource
import app.remote.ContactsApi
import app.wallet.injection.ContactDataSource
import app.wallet.mapper.toBaseWalletResponse
import app.wallet.mapper.toContact
import app.wallet.mapper.toContactOutput
import co.garriren.city.wallet.data.entity.ContactsEntity
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.Contact
import co.garriren.city.wallet.domain.model.Data
import java.util.ArrayList

class ContactRepositoryImpl(
    private val cloudContactsDataSource: CloudContactsDataSource,
    private val localContactDataSource: ContactDataSource

    ) : ContactsApi {

    /**
     * Searches local storage only; a null result from the data source stays null rather than
     * becoming an empty list.
     */
    override suspend fun searchContacts(query: String): List<Contact>? {
        return localContactDataSource.searchContacts(query)
            ?.map { it.toContact() }

    }

    /**
     * Fetches and processes contacts from local storage, categorizes them, and returns a structured response.
     *
     * @return [BaseWalletResponse] containing categorized lists of recent transaction contacts and phone contacts.
     */
    override suspend fun getContacts(): BaseWalletResponse {

        val baseWalletResponse = BaseWalletResponse()

        val contactEntities = localContactDataSource.getContacts()

        // The response's data is set only when storage returns at least one contact; otherwise it
        // keeps whatever BaseWalletResponse() starts with.
        if (contactEntities != null) {

            val lastTransactionsContacts = ArrayList<Contact>()
            val phoneContacts = ArrayList<Contact>()

            // Contacts with didTheTransaction true go to the recent-transaction list; all others
            // go to the phone list.
            contactEntities.forEach { contact ->
                if (contact.didTheTransaction) {
                    lastTransactionsContacts.add(contact.toContact())
                } else {
                    phoneContacts.add(contact.toContact())
                }
            }

            if (phoneContacts.size > 0 || lastTransactionsContacts.size > 0) {

                val data = Data()

                data.lastTransactionsContacts = lastTransactionsContacts
                data.phoneContacts = phoneContacts

                baseWalletResponse.data = data

            }

        }

        return baseWalletResponse

    }

    /**
     * Sends the contacts to the cloud, stores the returned recent transaction contacts and phone contacts locally,
     * then builds the response with the locally stored contacts split by category.
     *
     * @param contacts A list of [Contact] objects to be sent to the cloud.
     * @return A [BaseWalletResponse] containing lists of recent transaction contacts and phone contacts.
     */
    override suspend fun getContacts(contacts: List<Contact>?): BaseWalletResponse {

        val contactsEntities = contacts?.map { contact ->
            contact.toContactOutput()
        }

        // A null contacts argument is sent as a null list, not an empty one.
        val baseWalletResponseEntity =
            cloudContactsDataSource.syncContacts(ContactsEntity(contacts = contactsEntities))

        val cloudLastTransactionsContacts = baseWalletResponseEntity.data?.lastTransactionsContacts
        if (cloudLastTransactionsContacts != null) {
            // Each id is stored as the id repeated twice
            cloudLastTransactionsContacts.forEach { contact ->
                contact.id = contact.id + contact.id
            }
            // Recent-transaction contacts are saved with false and phone contacts with true, and
            // their ids are changed in place before saving.
            localContactDataSource.saveContacts(
                cloudLastTransactionsContacts,
                false
            )
        }

        val cloudPhoneContacts = baseWalletResponseEntity.data?.phoneContacts
        if (cloudPhoneContacts != null)
            localContactDataSource.saveContacts(
                cloudPhoneContacts,
                true
            )

        // Any null list in the cloud data is skipped, not saved.
        val baseWalletResponse = baseWalletResponseEntity.toBaseWalletResponse()

        // The lists come from a fresh local read after both saves, so the response holds what
        // storage now has instead of the cloud lists.
        val contactEntities = localContactDataSource.getContacts()

        if (contactEntities != null) {

            val lastTransactionsContacts = ArrayList<Contact>()
            val phoneContacts = ArrayList<Contact>()

            contactEntities.forEach { contact ->
                if (contact.didTheTransaction) {
                    lastTransactionsContacts.add(contact.toContact())
                } else {
                    phoneContacts.add(contact.toContact())
                }
            }

            // Nothing is assigned when the cloud response has no data.
            baseWalletResponse.data?.phoneContacts = phoneContacts
            baseWalletResponse.data?.lastTransactionsContacts = lastTransactionsContacts

        }

        return baseWalletResponse

    }

}
