/*
 * Copies a stored currency row field by field into the CurrencyTable domain model.
 */
package app.wallet.mapper2

import co.garriren.city.wallet.data.entity.tables.CurrencyTableEntity
import co.garriren.city.wallet.domain.model.tables.CurrencyTable

fun CurrencyTableEntity.toCurrencyTable(): CurrencyTable = CurrencyTable(
    userAccountId = userAccountId,
    iso = iso,
    symbol = symbol,
    decimalPoints = decimalPoints
)

/** Called as CurrencyMapper.toCurrencyTable(entity). */
object CurrencyMapper {
    // A plain wrapper over the extension, for callers that use the object form.
    fun toCurrencyTable(entity: CurrencyTableEntity): CurrencyTable = entity.toCurrencyTable()
}
