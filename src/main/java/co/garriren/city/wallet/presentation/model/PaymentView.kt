/*
 * Mutable pair of nullable strings, a url and a vendor.
 */
package co.garriren.city.wallet.presentation.model

data class PaymentView(var url: String? = null,
                       var vendor: String? = null)
