/*
 * Payload of the payment methods response: lists of accounts and costs, a will-pay breakdown and a
 * currency. Its "willPay" key is camelCase, unlike the snake_case keys in the nested models.
 */
package co.garriren.city.transportation.data.entity.paymentmethod

import com.google.gson.annotations.SerializedName

data class DataPaymentMethodsEntity (@SerializedName("accounts") var accounts: List<AccountEntity>?,
                                     @SerializedName("costs") var costs: List<CostEntity>?,
                                     @SerializedName("willPay") var willPay: WillPayEntity?,
                                     @SerializedName("currency") var currency: String?)
