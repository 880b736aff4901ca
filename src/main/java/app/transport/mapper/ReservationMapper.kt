/*
 * Converts a ReservationEntity into the domain ReservationTasks. Each reserved task is mapped
 * through TaskTripMapper, and the status fields come from the decoded error body when one exists.
 */
package app.transport.mapper

import app.mapper2.JsonConverter
import app.mapper2.TaskTripMapper
import co.garriren.city.transportation.data.entity.DataReservationEntity
import co.garriren.city.transportation.data.entity.ReservationEntity
import co.garriren.city.transportation.domain.model.DataReservationTasks
import co.garriren.city.transportation.domain.model.ReservationTasks

fun DataReservationEntity.toDataReservationTasks(): DataReservationTasks {
    // Each reserved task is converted in order, and a null list stays null rather than becoming
    // empty.
    return DataReservationTasks(reservedTasks = reservedTasks?.map {
        TaskTripMapper.toTaskTrip(it)
    })
}

fun ReservationEntity.toReservationTasks(): ReservationTasks {

    // A non-null errorBody is parsed as a ReservationEntity, which then supplies data and all
    // status fields. A null parse falls back to this entity.
    val responseEntity = errorBody?.let { JsonConverter.fromJson(it, ReservationEntity::class.java) } ?: this

    return ReservationTasks(data = responseEntity.data?.toDataReservationTasks()).apply {
        error = responseEntity.error
        code = responseEntity.code
        message = responseEntity.message
        errorBody = responseEntity.errorBody
        showMessage = responseEntity.showMessage
    }
}
