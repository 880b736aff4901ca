/*
 * Mutable key/value row scoped to a user account and credit account number, with a nullable isJson
 * flag.
 */
package co.garriren.city.wallet.domain.model.tables

class CreditAccountConfigsTable(
    var userAccountId: String = "",
    var creditAccountNumber: String = "",
    var key: String = "",
    var value: String? = null,
    var isJson: Boolean? = false
)
