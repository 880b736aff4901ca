/*
 * Mutable verification record with its user; id defaults to 0, description to an empty string, and
 * all other fields to null.
 */
package co.garriren.city.wallet.presentation.model

class VerificationView (
        var id: Int? = 0,
        var status: String? = null,
        var code: String? = null,
        var description: String? = "",
        var level: String? = null,
        var docs: List<String>? = null,
        var user: UserView? = null
)
