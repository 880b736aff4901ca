package app.wallet.mapper2

import co.garriren.city.wallet.data.entity.ContactEntity
import co.garriren.city.wallet.data.entity.tables.ContactsTableEntity

/**
 * userId maps back to id.
 */
fun ContactsTableEntity.toContactEntity(): ContactEntity = ContactEntity(
    id = userId,
    name = name,
    avatar = avatar,
    phone = phone,
    accountNumber = accountNumber,
    isGarriren = isGarriren,
    didTheTransaction = didTheTransaction
)

/**
 * A null field other than accountNumber becomes the text "null" through +""; a null accountNumber becomes "". didTheTransaction ignores the incoming flag:
 * it is true only when accountNumber is neither null nor "".
 */
fun ContactEntity.toContactsTableEntity(): ContactsTableEntity  = ContactsTableEntity(
    userId = id+"",
    name = name+"",
    avatar = avatar,
    phone = phone+"",
    accountNumber = accountNumber ?: "",
    isGarriren = isGarriren,
    didTheTransaction = !(accountNumber == "" || accountNumber == null)
)

/** Called as ContactMapper.toContactEntity(row) and ContactMapper.toContactsTableEntity(contact). */
object ContactMapper {
    fun toContactEntity(entity: ContactsTableEntity): ContactEntity = entity.toContactEntity()
    fun toContactsTableEntity(entity: ContactEntity): ContactsTableEntity = entity.toContactsTableEntity()
}
