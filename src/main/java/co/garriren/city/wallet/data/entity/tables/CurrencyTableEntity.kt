/*
 * Holds a currency's ISO code, symbol and decimal points for a user account.
 */
package co.garriren.city.wallet.data.entity.tables

class CurrencyTableEntity(var userAccountId: String = "", var iso: String = "",
                          var symbol: String = "", var decimalPoints: Int? = 0)
