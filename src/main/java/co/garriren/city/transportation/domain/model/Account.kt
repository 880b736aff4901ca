/*
 * Holds one account's number, title, currency and two Float amounts, all mutable and nullable.
 */
package co.garriren.city.transportation.domain.model

data class Account(
    var accountNumber: String?,
    var title: String?,
    var amount: Float?,
    var blockedAmount: Float?,
    var currency: String?,
)
