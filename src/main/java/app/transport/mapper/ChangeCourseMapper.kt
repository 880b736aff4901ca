/*
 * Converts a ChangeCourseEntity into the domain ChangeCourse. Its nothing value goes to the
 * constructor, and the status fields are copied.
 */
package app.transport.mapper

import app.mapper2.JsonConverter
import co.garriren.city.transportation.data.entity.ChangeCourseEntity
import co.garriren.city.transportation.domain.model.ChangeCourse

fun ChangeCourseEntity.toChangeCourse(): ChangeCourse {
    // If errorBody is present, the entity decoded from it becomes the source of every copied
    // value, with this entity as the fallback when decoding gives null.
    val responseEntity = errorBody?.let { JsonConverter.fromJson(it, ChangeCourseEntity::class.java) } ?: this

    return ChangeCourse(responseEntity.nothing).apply {
        error = responseEntity.error
        code = responseEntity.code
        message = responseEntity.message
        errorBody = responseEntity.errorBody
        showMessage = responseEntity.showMessage
    }
}
