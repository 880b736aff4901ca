/*
 * Copies a ConfigEntity's key, value and values into a domain Config unchanged.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.ConfigEntity
import co.garriren.city.wallet.domain.model.Config

fun ConfigEntity.toConfig() = Config(
    key = key,
    value = value,
    values = values
)
