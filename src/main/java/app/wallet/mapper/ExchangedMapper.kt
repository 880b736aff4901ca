/*
 * Maps an ExchangedEntity to Exchanged positionally, so argument order must follow Exchanged's
 * constructor.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.ExchangedEntity
import co.garriren.city.wallet.domain.model.Exchanged

fun ExchangedEntity.toExchanged() = Exchanged(
    amount,
    currency,
    blockedAmount
)
