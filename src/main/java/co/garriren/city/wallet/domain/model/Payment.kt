/*
 * Mutable pair of nullable url and vendor strings, null by default.
 */
package co.garriren.city.wallet.domain.model

data class Payment(
    var url: String? = null,
    var vendor: String? = null
)
