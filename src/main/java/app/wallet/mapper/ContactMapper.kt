/*
 * Converts contacts in both directions: a ContactEntity becomes a full Contact, while a Contact is
 * cut down to a ContactOutput.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.ContactEntity
import co.garriren.city.wallet.data.entity.ContactOutput
import co.garriren.city.wallet.domain.model.Contact

/**
 * Every field is copied unchanged, including isGarriren and didTheTransaction.
 */
fun ContactEntity.toContact() = Contact(
    avatar = this.avatar,
    name = this.name,
    phone = this.phone,
    id = this.id,
    accountNumber = this.accountNumber,
    isGarriren = this.isGarriren,
    didTheTransaction = this.didTheTransaction
)

/**
 * Only name and phone are carried over; avatar, id, accountNumber and both flags are dropped.
 */
fun Contact.toContactOutput() = ContactOutput(name = this.name, phone = this.phone)
