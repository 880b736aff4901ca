/*
 * Converts a LanguageEntity to the domain Language by copying its id, title, locale and text
 * direction one to one.
 */
package app.mapper4

import co.garriren.city.transportation.data.entity.LanguageEntity
import co.garriren.city.transportation.domain.model.Language

internal fun LanguageEntity.toLanguage(): Language {
    return Language(
        id = this.id,
        title = this.title,
        locale = this.locale,
        direction = this.direction
    )
}
