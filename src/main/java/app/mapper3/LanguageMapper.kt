/*
 * Turns a FileString into a list holding one Language, copying its key and converting each nested
 * StringsLanguage entry into a LanguageString through toStringItem.
 */
package app.mapper3

import localization.LanguageString
import co.garriren.city.transportation.domain.model.FileString
import co.garriren.city.transportation.domain.model.StringsLanguage
import co.garriren.core.coreutils.resourcemanager.data.api.model.Language

object LanguageMapper {

    fun toLanguages(language: FileString): List<Language> {
        val languages = ArrayList<Language>()
        languages.add(Language().also {
            it.key = language.key
            // A null strings list stays null rather than becoming an empty list.
            it.strings = language.strings?.map { toStringItem(it) }?.toCollection(ArrayList())
        })
        return languages
    }

    fun toStringItem(language: StringsLanguage): LanguageString {
        return LanguageString().also {
            it.key = language.key
            it.title = language.title
        }
    }
}
