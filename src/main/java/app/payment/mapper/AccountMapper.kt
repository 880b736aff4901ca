/*
 * Extension that maps an account entity to the domain Account by copying its five fields
 * unchanged, by name.
 */
package app.payment.mapper

import co.garriren.city.transportation.data.entity.paymentmethod.AccountEntity
import co.garriren.city.transportation.domain.model.Account

fun AccountEntity.toAccount() = Account(
    accountNumber = accountNumber,
    title = title,
    amount = amount,
    blockedAmount = blockedAmount,
    currency = currency
)
