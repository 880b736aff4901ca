/*
 * Mutable user record of five nullable strings, each null by default.
 */
package co.garriren.city.wallet.domain.model

data class User(
        var avatar: String? = null,
        var name: String? = null,
        var type: String? = null,
        var mobile: String? = null,
        var id: String? = null
)
