package co.garriren.city.wallet.domain.model

/**
 * Plain class, so equality is by identity; isGarriren defaults to true.
 */
class Contact (
    var avatar: String? = null,
    var name: String? = null,
    var phone: String? = null,
    var id: String? = null,
    var accountNumber: String? = null,
    var isGarriren: Boolean = true,
    var didTheTransaction:Boolean = false
)
