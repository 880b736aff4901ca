/*
 * Holds a contact's display data; every field is an optional, mutable String.
 */
package co.garriren.city.wallet.presentation.model

class ContactView(
    var avatar: String? = null,
    var name: String? = null,
    var phone: String? = null,
    var id: String? = null,
    var accountNumber: String? = null)
