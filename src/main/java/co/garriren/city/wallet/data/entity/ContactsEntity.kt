/*
 * Wraps a list of ContactOutput under the JSON key contacts.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class ContactsEntity(
    @SerializedName("contacts") var contacts: List<ContactOutput>? = null
)
