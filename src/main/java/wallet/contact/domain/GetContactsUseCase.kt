/*
 * Forwards an optional list of contacts to the contacts API and returns its wallet response, run
 * as a suspending call through the SuspendUseCase base.
 */
package wallet.contact.domain

import app.remote.ContactsApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.Contact

class GetContactsUseCase(
    private val contactRepository: ContactsApi
) : SuspendUseCase<GetContactsUseCase.GetContactsParams, BaseWalletResponse>() {

    override suspend fun doExecute(params: GetContactsParams): BaseWalletResponse {
        return contactRepository.getContacts(params.contacts)
    }

    /**
     * The constructor is private, so create is the only way to build params; a null list is passed
     * to the API unchanged.
     */
    class GetContactsParams private constructor(val contacts: List<Contact>?) {

        companion object {

            fun create(contact: List<Contact>?): GetContactsParams {
                return GetContactsParams(contact)
            }
        }
    }
}
