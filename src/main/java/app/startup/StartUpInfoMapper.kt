/*
 * Maps the start-up payload entities to domain models. The top-level mapper picks either the
 * received entity or the one parsed from its error body, then maps the data block through the
 * nested mappers in this file. Each nested block that is missing stays null in the result rather
 * than failing.
 */
package app.startup

import app.mapper2.JsonConverter
import app.mapper2.TaskTripMapper
import app.mapper4.toRole
import co.garriren.city.transportation.data.entity.startupinfo.ActiveDutyEntity
import co.garriren.city.transportation.data.entity.startupinfo.DataStartUpInfoEntity
import co.garriren.city.transportation.data.entity.startupinfo.DutyEntity
import co.garriren.city.transportation.data.entity.startupinfo.StartUpInfoEntity
import co.garriren.city.transportation.domain.model.ActiveDuty
import co.garriren.city.transportation.domain.model.Authentication
import co.garriren.city.transportation.domain.model.DataStartUpInfo
import co.garriren.city.transportation.domain.model.Duty
import co.garriren.city.transportation.domain.model.FileServer
import co.garriren.city.transportation.domain.model.PushService
import co.garriren.city.transportation.domain.model.StartUpInfo

/** Start-up payload to domain model, in the way of the other response mappers (error body wins). */
fun StartUpInfoEntity.toStartUpInfo(): StartUpInfo {
    // When errorBody is present, it is parsed as a whole StartUpInfoEntity that replaces the
    // receiver. If that parse yields null, the receiver itself is used.
    val entity = errorBody?.let { JsonConverter.fromJson(it, StartUpInfoEntity::class.java) } ?: this
    // The status fields are read from the chosen entity, so after an error-body parse they come
    // from that body, not from the outer response.
    return StartUpInfo(entity.data?.toDataStartUpInfo()).also {
        it.error = entity.error
        it.code = entity.code
        it.message = entity.message
        it.errorBody = entity.errorBody
        it.showMessage = entity.showMessage
    }
}

/**
 * Null lists stay null, while empty lists map to empty lists.
 */
fun DataStartUpInfoEntity.toDataStartUpInfo() = DataStartUpInfo(
    authentication = authentication?.let { Authentication(it.transportationId, it.server) },
    duties = duties?.map { it.toActiveDuty() },
    reservedTasks = reservedTasks?.map { TaskTripMapper.toTaskTrip(it) },
    fileServer = fileServerEntity?.let { FileServer(it.server) },
    pushService = push?.let { PushService(it.serviceId) }
)

fun ActiveDutyEntity.toActiveDuty() = ActiveDuty(activeDuty?.toDuty())

/**
 * taskId and serviceId pass through unchanged, and a null role stays null instead of going through
 * toRole.
 */
fun DutyEntity.toDuty() = Duty(taskId, role?.toRole(), serviceId)
