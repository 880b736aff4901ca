/*
 * Converts a StopTripEntity into the domain StopTrip. The nested taskTrip is mapped through
 * TaskTripMapper, and all fields come from the decoded error body when one is present.
 */
package app.transport.mapper

import app.mapper2.JsonConverter
import app.mapper2.TaskTripMapper
import co.garriren.city.transportation.data.entity.changestatetask.DataStopTripEntity
import co.garriren.city.transportation.data.entity.changestatetask.StopTripEntity
import co.garriren.city.transportation.domain.model.DataStopTrip
import co.garriren.city.transportation.domain.model.StopTrip

fun DataStopTripEntity.toDataStopTrip(): DataStopTrip {
    // A null taskTrip stays null, and only a present one is converted.
    return DataStopTrip(taskTrip = taskTrip?.let(TaskTripMapper::toTaskTrip))
}

fun StopTripEntity.toStopTrip(): StopTrip {
    // With errorBody set, the decoded StopTripEntity supplies data and every status field,
    // errorBody included. A null decode falls back to this entity.
    val responseEntity = errorBody?.let { JsonConverter.fromJson(it, StopTripEntity::class.java) } ?: this
    return StopTrip(data = responseEntity.data?.toDataStopTrip()).apply {
        error = responseEntity.error
        code = responseEntity.code
        message = responseEntity.message
        errorBody = responseEntity.errorBody
        showMessage = responseEntity.showMessage
    }
}
