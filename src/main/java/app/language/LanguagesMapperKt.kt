/*
 * Converts a languages response entity into the domain Languages model by mapping entity to data,
 * data to file, and file to each string. The error-body swap happens once, at the top, so the
 * nested mappers only ever see the parsed entity. The status fields are then copied onto the built
 * result.
 */
package app.language

import app.mapper2.JsonConverter
import co.garriren.city.transportation.data.entity.languages.DataLanguagesEntity
import co.garriren.city.transportation.data.entity.languages.FileStringEntity
import co.garriren.city.transportation.data.entity.languages.LanguagesEntity
import co.garriren.city.transportation.data.entity.languages.StringEntity
import co.garriren.city.transportation.domain.model.DataLanguages
import co.garriren.city.transportation.domain.model.FileString
import co.garriren.city.transportation.domain.model.Languages
import co.garriren.city.transportation.domain.model.StringsLanguage

fun LanguagesEntity.toLanguages(): Languages {
    // A present error body holds the response as JSON and replaces this entity
    val body = errorBody
    // When errorBody is null, the receiver itself is mapped, and its own status fields are copied.
    val entity = (if (body != null) JsonConverter.fromJson(body, LanguagesEntity::class.java) else this) as LanguagesEntity
    return Languages(entity.data?.toDataLanguages()).also { response ->
        response.error = entity.error
        response.code = entity.code
        response.message = entity.message
        // This comes from the parsed entity, not the receiver, so it may be null after a swap.
        response.errorBody = entity.errorBody
        response.showMessage = entity.showMessage
    }
}

fun DataLanguagesEntity.toDataLanguages() = DataLanguages(file?.toFileString())

/**
 * A null strings list stays null instead of becoming an empty list.
 */
fun FileStringEntity.toFileString() = FileString(key, strings?.map{ it.toStringsLanguage() })

fun StringEntity.toStringsLanguage() = StringsLanguage(title, key)
