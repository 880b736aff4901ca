/*
 * Copies a stored settings row, including its value and isJson flag, into the SettingsTable domain
 * model.
 */
package app.wallet.mapper2

import co.garriren.city.wallet.data.entity.tables.SettingsTableEntity
import co.garriren.city.wallet.domain.model.tables.SettingsTable

fun SettingsTableEntity.toSettingsTable(): SettingsTable = SettingsTable(
    userAccountId = userAccountId,
    key = key,
    value = value,
    isJson = isJson
)

/** Called as SettingsMapper.toSettingsTable(entity). */
object SettingsMapper {
    // A null entity gives null instead of throwing.
    fun toSettingsTable(entity: SettingsTableEntity?): SettingsTable? = entity?.toSettingsTable()
}
