/*
 * Pairs a nullable key with a nullable list of string items.
 */
package co.garriren.city.wallet.domain.model

data class Filter(
    var key: String? = null,
    var items: List<String>? = null
)
