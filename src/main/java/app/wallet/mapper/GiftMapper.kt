/*
 * Converts a GiftEntity to a Gift by passing its twelve fields positionally, so their order must
 * match Gift's constructor.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.GiftEntity
import co.garriren.city.wallet.domain.model.Gift

fun GiftEntity.toGift() = Gift(
    id,
    scopes,
    amount,
    title,
    expireAt,
    currency,
    description,
    remainedAmount,
    useInAllScope,
    createdAt,
    startsAt,
    status
)
