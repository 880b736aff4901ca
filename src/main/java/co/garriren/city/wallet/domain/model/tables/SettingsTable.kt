/*
 * Mutable per-account key/value setting row whose non-null isJson flag defaults to false.
 */
package co.garriren.city.wallet.domain.model.tables

class SettingsTable(
    var userAccountId: String = "",
    var key: String = "",
    var value: String? = null,
    var isJson: Boolean = false
)
