/*
 * Mutable record of a key with an optional URL, pins and certificate.
 */
package co.garriren.city.wallet.domain.model.tables

class ApiConfigTable(
    var key: String = "",
    var url: String? = null,
    var pins: List<String>? = null,
    var cert: String? = null
)
