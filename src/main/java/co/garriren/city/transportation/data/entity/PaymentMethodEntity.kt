/*
 * Holds a payment method as a key and a title, both nullable strings mapped by Gson.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class PaymentMethodEntity(
    @SerializedName("key")
    var key: String?,
    @SerializedName("title")
    var title: String?
)
