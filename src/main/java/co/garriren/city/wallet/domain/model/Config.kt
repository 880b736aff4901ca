/*
 * Holds a key with one value and a list of values, all nullable.
 */
package co.garriren.city.wallet.domain.model

data class Config(
    var key: String? = null,
    var value: String? = null,
    var values: List<String>? = null
)
