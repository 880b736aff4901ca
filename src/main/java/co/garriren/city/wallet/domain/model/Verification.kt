/*
 * Mutable verification record whose fields all have defaults, so it needs no constructor
 * arguments.
 */
package co.garriren.city.wallet.domain.model

/**
 * A plain class, not a data class, so two instances are equal only by identity.
 */
class Verification(
        var id: Int? = 0,
        var status: String? = null,
        var code: String? = null,
        var description: String? = "",
        var level: String? = null,
        var docs: List<String>? = null,
        var user: User? = null
)
