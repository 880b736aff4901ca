/*
 * Holds accounts, costs, a WillPay value and currency in vars, all nullable.
 */
package co.garriren.city.transportation.domain.model

data class DataGetPaymentMethods(
    var accounts: List<Account>?,
    var costs: List<Cost>?,
    var willPay: WillPay?,
    var currency: String?
)
