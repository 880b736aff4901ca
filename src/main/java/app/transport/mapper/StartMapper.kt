/*
 * Converts a StartEntity into the domain Start. A decoded JSON error body is preferred when
 * present, and the nested task is mapped through TaskTripMapper.
 */
package app.transport.mapper

import app.mapper2.JsonConverter
import app.mapper2.TaskTripMapper
import co.garriren.city.transportation.data.entity.changestatetask.DataStartEntity
import co.garriren.city.transportation.data.entity.changestatetask.StartEntity
import co.garriren.city.transportation.domain.model.DataStart
import co.garriren.city.transportation.domain.model.Start

fun StartEntity.toStart(): Start {
    // A non-null errorBody is parsed as a StartEntity, which becomes the source of every copied
    // field. If parsing yields null, this entity is used.
    val responseEntity = errorBody?.let { JsonConverter.fromJson(it, StartEntity::class.java) } ?: this
    return Start(data = responseEntity.data?.toDataStart()).apply {
        error = responseEntity.error
        code = responseEntity.code
        message = responseEntity.message
        errorBody = responseEntity.errorBody
        showMessage = responseEntity.showMessage
    }
}

fun DataStartEntity.toDataStart(): DataStart {
    // A null task stays null, and only a present task is converted.
    return DataStart(task = task?.let(TaskTripMapper::toTaskTrip)
    )
}
