/*
 * Mutable holder for two amount strings and a base currency.
 */
package co.garriren.city.wallet.presentation.model

data class ExchangedView(var someOfAmount: String? = null,
                         var baseCurrency: String? = null,
                         var blockedAmount: String? = null)
