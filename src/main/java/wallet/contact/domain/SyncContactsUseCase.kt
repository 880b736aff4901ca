/*
 * Calls the contacts API's getContacts with no arguments and returns its wallet response; NoParams
 * is an empty class that fills the base's parameter type.
 */
package wallet.contact.domain

import app.remote.ContactsApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class SyncContactsUseCase(
    private val contactRepository: ContactsApi
) : SuspendUseCase<SyncContactsUseCase.NoParams, BaseWalletResponse>() {

    override suspend fun doExecute(params: NoParams): BaseWalletResponse {
        return contactRepository.getContacts()
    }

    class NoParams
}
