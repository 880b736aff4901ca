/*
 * Builds a ContactView from a Contact by passing its five fields straight through as named
 * constructor arguments.
 */
package mapper2

import co.garriren.city.wallet.domain.model.Contact
import co.garriren.city.wallet.presentation.model.ContactView

fun Contact.toContactView() = ContactView(
    id = id,
    name = name,
    phone = phone,
    avatar = avatar,
    accountNumber = accountNumber,
)
