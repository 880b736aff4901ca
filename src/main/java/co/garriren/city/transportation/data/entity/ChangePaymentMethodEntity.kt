/*
 * Response for a payment-method change, whose mutable "data" payload keeps whatever shape Gson
 * parses.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class ChangePaymentMethodEntity(
    @SerializedName("data")
    var data: Any?
) : ResponseEntity()
