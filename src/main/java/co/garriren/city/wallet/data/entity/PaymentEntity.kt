/*
 * Carries a url and a vendor string read from JSON, each null when absent.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class PaymentEntity(
    @SerializedName("url")
    var url: String? = null,

    @SerializedName("vendor")
    var vendor: String? = null
)
