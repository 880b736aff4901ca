/*
 * Payment methods response: the ResponseEntity base fields plus a DataPaymentMethodsEntity read
 * from the "data" key.
 */
package co.garriren.city.transportation.data.entity.paymentmethod

import co.garriren.city.transportation.data.entity.ResponseEntity
import com.google.gson.annotations.SerializedName

data class PaymentMethodsEntity (@SerializedName("data") var data: DataPaymentMethodsEntity?) : ResponseEntity()
