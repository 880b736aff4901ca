/*
 * Converts an ArrivedEntity into the domain Arrive. A decoded error body is used when present, and
 * the nested task goes through TaskTripMapper.
 */
package app.transport.mapper

import app.mapper2.JsonConverter
import app.mapper2.TaskTripMapper
import co.garriren.city.transportation.data.entity.changestatetask.ArrivedEntity
import co.garriren.city.transportation.data.entity.changestatetask.DataArrivedEntity
import co.garriren.city.transportation.domain.model.Arrive
import co.garriren.city.transportation.domain.model.DataArrive

fun ArrivedEntity.toArrive(): Arrive {
    // When errorBody is set, the entity decoded from it supplies data and status fields. errorBody
    // itself is then whatever that decoded JSON contained.
    val responseEntity = errorBody?.let { JsonConverter.fromJson(it, ArrivedEntity::class.java) } ?: this
    return Arrive(data = responseEntity.data?.toDataArrive()).apply {
        error = responseEntity.error
        code = responseEntity.code
        message = responseEntity.message
        errorBody = responseEntity.errorBody
        showMessage = responseEntity.showMessage
    }
}

fun DataArrivedEntity.toDataArrive(): DataArrive {
    // A missing task stays null instead of being mapped.
    return DataArrive(task = task?.let(TaskTripMapper::toTaskTrip)
    )
}
