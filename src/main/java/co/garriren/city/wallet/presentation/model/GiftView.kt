/*
 * Mutable gift record whose time fields default to 0L and whose other properties are mostly
 * nullable strings.
 */
package co.garriren.city.wallet.presentation.model

class GiftView {

    var amount: String? = null
    var createdAt = 0L
    var currency: String? = null
    /**
     * Reading this before assignment throws, unlike the nullable fields.
     */
    lateinit var currencyName: String
    var description: String? = null
    var expireAt = 0L
    lateinit var formatExpireAt: String
    var id = 0
    var isUseInAllScope = false
    var remainedAmount: String? = null
    var scope: String? = null
    var scopes: List<String>? = null
    var startsAt = 0L
    var status: String? = null
    var title: String? = null

}
