/*
 * Builds a domain Transaction from its entity, copying scalar fields. It hands nested parts to the
 * gift, user, charge, checkout and credit-account mappers.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.TransactionEntity
import co.garriren.city.wallet.domain.model.Transaction

/**
 * Each nested part stays null when it is absent in the entity; the base response mapper reuses
 * this function for four different response fields.
 */
fun TransactionEntity.toTransaction() = Transaction(
    id = id,
    gift = gift?.toGift(),
    date = date,
    type = type,
    billId = billId,
    reason = reason,
    amount = amount,
    whoActed = whoActed?.toUser(),
    status = status,
    charge = charge?.toCharge(),
    currency = currency,
    checkout = checkout?.toCheckout(),
    description = description,
    isIncoming = isIncoming,
    toAccount = toAccount?.toCreditAccount(),
    fromAccount = fromAccount?.toCreditAccount()
)
