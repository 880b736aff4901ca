/*
 * Maps one saved IBAN entry from JSON into an id, the IBAN string and a title.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class InternationalBankAccountNumberEntity(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("iban")
    var iBan: String? = null,

    @SerializedName("title")
    var title: String? = null
)
