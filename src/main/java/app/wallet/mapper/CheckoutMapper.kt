/*
 * Converts a CheckoutEntity to a Checkout, mapping both optional accounts with toCreditAccount.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.CheckoutEntity
import co.garriren.city.wallet.domain.model.Checkout

/**
 * Arguments are positional, so their order must match Checkout's constructor.
 */
fun CheckoutEntity.toCheckout() = Checkout(
    id,
    status,
    fromAccount?.toCreditAccount(),
    toAccount?.toCreditAccount(),
    type,
    value,
    iteration,
    currency,
    description,
    requestDate
)
