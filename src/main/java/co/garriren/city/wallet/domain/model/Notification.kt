/*
 * Notification record that may carry the Transaction or Gift it concerns, each nullable.
 */
package co.garriren.city.wallet.domain.model

data class Notification(
    var id: Int = 0,
    var title: String? = null,
    var type: String? = null,
    var date: String? = null,
    var status:String? = null,
    var transaction: Transaction? = null,
    var offer:Gift? = null
)
