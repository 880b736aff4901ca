/*
 * Converts an AcceptEntity into the domain Accept. A JSON error body is used when one is present,
 * and the nested task is mapped through TaskTripMapper.
 */
package app.transport.mapper

import app.mapper2.JsonConverter
import app.mapper2.TaskTripMapper
import co.garriren.city.transportation.data.entity.changestatetask.AcceptEntity
import co.garriren.city.transportation.data.entity.changestatetask.DataAcceptEntity
import co.garriren.city.transportation.domain.model.Accept
import co.garriren.city.transportation.domain.model.DataAccept

fun AcceptEntity.toAccept(): Accept {
    // A non-null errorBody is parsed as an AcceptEntity, and that entity replaces this one as the
    // source of every copied field. If the parse yields null, this entity is used instead.
    val responseEntity = errorBody?.let { JsonConverter.fromJson(it, AcceptEntity::class.java) } ?: this
    return Accept(data = responseEntity.data?.toDataAccept()).apply {
        error = responseEntity.error
        code = responseEntity.code
        message = responseEntity.message
        errorBody = responseEntity.errorBody
        showMessage = responseEntity.showMessage
    }
}

fun DataAcceptEntity.toDataAccept(): DataAccept {
    // A null task stays null, and only a task that is present gets converted.
    return DataAccept(task = task?.let(TaskTripMapper::toTaskTrip)
    )
}
