package co.garriren.city.wallet.data.entity.tables

/**
 * Entity for contact table
 */
data class ContactsTableEntity(var userId: String = "", var avatar: String? = null, var name: String? = null, var phone: String? = null,
                               var accountNumber: String? = null, var isGarriren: Boolean = false, var didTheTransaction: Boolean = false)
