/*
 * Converts an EndEntity into the domain End. The decoded error body is preferred when present, and
 * the nested task is mapped through TaskTripMapper.
 */
package app.transport.mapper

import app.mapper2.JsonConverter
import app.mapper2.TaskTripMapper
import co.garriren.city.transportation.data.entity.changestatetask.DataEndEntity
import co.garriren.city.transportation.data.entity.changestatetask.EndEntity
import co.garriren.city.transportation.domain.model.DataEnd
import co.garriren.city.transportation.domain.model.End

fun EndEntity.toEnd(): End {
    // With errorBody set, every copied field, errorBody included, comes from the decoded entity
    // rather than from this one.
    val responseEntity = errorBody?.let { JsonConverter.fromJson(it, EndEntity::class.java) } ?: this
    return End(data = responseEntity.data?.toDataEnd()).apply {
        error = responseEntity.error
        code = responseEntity.code
        message = responseEntity.message
        errorBody = responseEntity.errorBody
        showMessage = responseEntity.showMessage
    }
}

fun DataEndEntity.toDataEnd(): DataEnd {
    // A null task stays null, and only a present one is converted.
    return DataEnd(task = task?.let(TaskTripMapper::toTaskTrip)
    )
}
