package app.wallet.injection

import app.wallet.mapper2.ContactMapper
import co.garriren.city.wallet.data.db.WalletModuleDatabase
import co.garriren.city.wallet.data.entity.ContactEntity

class LocalContactDataSource(
    private val database: WalletModuleDatabase
) : ContactDataSource {

    /**
     * A null query is rendered by the string template as the text "null", giving "%null%".
     */
    override suspend fun searchContacts(query: String?): List<ContactEntity>? {
        // Wrapped in wildcards for a SQL LIKE match
        return database.contactsDao().searchContacts("%$query%")?.map { ContactMapper.toContactEntity(it) }
    }

    override suspend fun getContacts(): List<ContactEntity>? {
        return database.contactsDao().getAllContacts()?.map { ContactMapper.toContactEntity(it) }
    }

    override suspend fun saveContacts(contacts: List<ContactEntity>?, walletSeen: Boolean?) {
        database.contactsDao().insertContacts(
            contacts?.map {
                ContactMapper.toContactsTableEntity(it).apply {
                    // With a null walletSeen each row keeps the garriren the mapper set; otherwise
                    // every row gets walletSeen.
                    if (walletSeen != null) {
                        this.isGarriren = walletSeen
                    }
                }
            }.orEmpty()
        )
    }
}
