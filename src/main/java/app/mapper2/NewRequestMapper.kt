/*
 * Converts a new-request response entity into the domain NewRequest. mapNewRequest selects the
 * entity to read and maps its data through mapDataNewRequest, which converts the request, task and
 * attempt when present. It then copies the status fields onto the result.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.DataNewRequestEntity
import co.garriren.city.transportation.data.entity.newrequest.NewRequestEntity
import co.garriren.city.transportation.domain.model.DataNewRequest
import co.garriren.city.transportation.domain.model.NewRequest

/**
 * request goes through mapRequest in this package, so changes there also change this result.
 */
fun mapDataNewRequest(entity: DataNewRequestEntity): DataNewRequest = DataNewRequest(
    request = entity.request?.let { mapRequest(it) },
    task = entity.task?.let { TaskTripMapper.toTaskTrip(it) },
    attempt = entity.attempt?.let { AttemptMapper.toAttempt(it) }
)

fun mapNewRequest(entity: NewRequestEntity): NewRequest {
    // With an error body present, all values are read from the parsed body instead
    val errorBody = entity.errorBody
    val tmpEntity: NewRequestEntity =
        if (errorBody != null) JsonConverter.fromJson(errorBody, NewRequestEntity::class.java) else entity
    return NewRequest(data = tmpEntity.data?.let { mapDataNewRequest(it) }).apply {
        this.error = tmpEntity.error
        this.code = tmpEntity.code
        this.message = tmpEntity.message
        this.errorBody = tmpEntity.errorBody
        this.showMessage = tmpEntity.showMessage
    }
}
