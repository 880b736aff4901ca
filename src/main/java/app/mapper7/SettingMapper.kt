/*
 * Maps a stored settings entity to the domain Setting, field for field.
 */
package app.mapper7

import co.garriren.city.transportation.data.entity.SettingEntity
import co.garriren.city.transportation.domain.model.Setting

fun SettingEntity.toSetting(): Setting =
    Setting(id, offCall, userData, lang)
