/*
 * Builds a domain Charge from a ChargeEntity, copying scalar fields and mapping the optional
 * scanning user through toUser.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.ChargeEntity
import co.garriren.city.wallet.domain.model.Charge

fun ChargeEntity.toCharge() =
    Charge(
        status = status,
        code = code,
        id = id,
        currency = currency,
        amount = amount,
        whoScanned = whoScanned?.toUser()
    )
