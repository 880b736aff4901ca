/*
 * Mutable row holding an optional value for a user account's credit account number.
 */
package co.garriren.city.wallet.domain.model.tables

class CreditAccountTable(
    var userAccountId: String? = "",
    var creditAccountNumber: String? = "",
    var value: String? = null
)
