/*
 * Builds a domain CreditAccount from its entity, mapping the optional owner via toUser and the
 * optional configs via toConfig.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.CreditAccountEntity
import co.garriren.city.wallet.domain.model.CreditAccount

/**
 * A null configs list stays null rather than becoming an empty list.
 */
fun CreditAccountEntity.toCreditAccount() =
    CreditAccount(
        user = user?.toUser(),
        currency = currency,
        amount = amount,
        blockedAmount = blockedAmount,
        accountNumber = accountNumber,
        title = title,
        id = id,
        type = type,
        status = status,
        configs = configs?.map { it.toConfig() })
