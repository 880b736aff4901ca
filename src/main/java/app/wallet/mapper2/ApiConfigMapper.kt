/*
 * Turns a stored API config row into its domain model, taking pins from getTPins().
 */
package app.wallet.mapper2

import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity
import co.garriren.city.wallet.domain.model.tables.ApiConfigTable

fun ApiConfigTableEntity.toApiConfigTable(): ApiConfigTable = ApiConfigTable(
    key = key,
    url = url,
    pins = getTPins(),
    cert = cert
)
