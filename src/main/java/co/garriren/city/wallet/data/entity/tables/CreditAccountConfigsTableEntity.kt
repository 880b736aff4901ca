/*
 * Holds one keyed config value for a user's credit account; isJson flags JSON-encoded values.
 */
package co.garriren.city.wallet.data.entity.tables

class CreditAccountConfigsTableEntity(var userAccountId: String = "", var creditAccountNumber: String = "",
                                      var key: String = "", var value: String? = null, var isJson: Boolean? = false)
