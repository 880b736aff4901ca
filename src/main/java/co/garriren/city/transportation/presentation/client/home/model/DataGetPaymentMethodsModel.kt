/*
 * Groups nullable accounts and costs lists, a WillPayModel and a currency into one payment-methods
 * payload.
 */
package co.garriren.city.transportation.presentation.client.home.model

import androidx.annotation.Keep

@Keep
data class DataGetPaymentMethodsModel(
    var accounts: List<AccountModel>?,
    var costs: List<CostModel>?,
    var willPay: WillPayModel?,
    var currency: String?
)
