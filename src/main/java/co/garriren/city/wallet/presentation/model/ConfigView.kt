/*
 * Holds one config entry: a key with a single value or a list of values.
 */
package co.garriren.city.wallet.presentation.model

data class ConfigView(
    var key: String? = null,
    var value: String? = null,
    var values: List<String>? = null
)
