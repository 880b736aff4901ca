package app.di.network

import app.wallet.api.WalletApi
import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity
import co.garriren.city.wallet.data.entity.ContactsEntity

/** Remote source of the user's contacts over the wallet API (client/contacts). */
class CloudContactsDataSource(private val apiWebService: WalletApi) {

    suspend fun syncContacts(contacts: ContactsEntity): BaseWalletResponseEntity = apiWebService.saveContacts(contacts)
}
