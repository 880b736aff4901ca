/*
 * Gson-mapped contact: each property maps to the JSON key named in its @SerializedName, and a
 * missing is_garriren stays true while a missing did_the_transaction stays false.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class ContactEntity(
    @SerializedName("id") var id: String? = null,
    @SerializedName("avatar") var avatar: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("account_number") var accountNumber: String? = null,
    @SerializedName("is_garriren") var isGarriren: Boolean = true,
    @SerializedName("did_the_transaction") var didTheTransaction: Boolean = false
)
