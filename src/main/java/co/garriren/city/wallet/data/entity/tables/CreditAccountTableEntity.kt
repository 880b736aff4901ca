/*
 * Holds one value for a user's credit account number.
 */
package co.garriren.city.wallet.data.entity.tables

class CreditAccountTableEntity(var userAccountId: String = "", var creditAccountNumber: String = "",
                               var value: String? = null)
