/*
 * Passes a search string to the contacts API and returns the contacts it gives back, or null,
 * through the suspending use-case base.
 */
package wallet.contact.domain

import app.remote.ContactsApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.Contact

class SearchContactsUseCase(
    private val contactRepository: ContactsApi
) : SuspendUseCase<SearchContactsUseCase.SearchContactsParams, List<Contact>?>() {

    override suspend fun doExecute(params: SearchContactsParams): List<Contact>? {
        return contactRepository.searchContacts(params.search)
    }

    /**
     * The private constructor makes create the only way to build params; the string is not
     * checked, so an empty search is sent as is.
     */
    class SearchContactsParams private constructor(val search: String) {

        companion object {

            fun create(search: String): SearchContactsParams {
                return SearchContactsParams(search)
            }
        }
    }
}
