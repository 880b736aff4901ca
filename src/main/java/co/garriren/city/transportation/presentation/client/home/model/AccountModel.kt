/*
 * Holds one account: number, title, amount, blocked amount and currency, all nullable; @Keep
 * protects it from shrinking.
 */
package co.garriren.city.transportation.presentation.client.home.model

import androidx.annotation.Keep

@Keep
data class AccountModel(
    var accountNumber: String?,
    var title: String?,
    var amount: Float?,
    var blockedAmount: Float?,
    var currency: String?
)
