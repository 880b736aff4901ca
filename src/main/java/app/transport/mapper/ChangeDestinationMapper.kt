/*
 * Converts a ChangeDestinationEntity into the domain ChangeDestination. Its nothing value goes to
 * the constructor, and error, code, message, errorBody and showMessage are copied.
 */
package app.transport.mapper

import app.mapper2.JsonConverter
import co.garriren.city.transportation.data.entity.ChangeDestinationEntity
import co.garriren.city.transportation.domain.model.ChangeDestination

fun ChangeDestinationEntity.toChangeDestination(): ChangeDestination {
    // A present errorBody is decoded into a fresh ChangeDestinationEntity, which replaces this one
    // as the source of every value. A null decode falls back to this.
    val responseEntity = errorBody?.let { JsonConverter.fromJson(it, ChangeDestinationEntity::class.java) } ?: this
    return ChangeDestination(responseEntity.nothing).apply {
        error = responseEntity.error
        code = responseEntity.code
        message = responseEntity.message
        errorBody = responseEntity.errorBody
        showMessage = responseEntity.showMessage
    }
}
