/*
 * Holds optional user details; every field is mutable and defaults to null.
 */
package co.garriren.city.wallet.presentation.model

data class UserView(
        var id: String? = null,
        var name: String? = null,
        var type: String? = null,
        var avatar: String? = null,
        var mobile: String? = null
)
