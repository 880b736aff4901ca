/*
 * Converts a cancel-request response into the domain CancelRequest, and TaskTripMapper converts
 * the task inside its data. A non-null errorBody is parsed as a CancelRequestEntity, and both the
 * data and the status fields come from that parsed copy; otherwise they come from the entity
 * itself.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.cancelrequest.CancelRequestEntity
import co.garriren.city.transportation.data.entity.cancelrequest.DataCancelRequestEntity
import co.garriren.city.transportation.domain.model.CancelRequest
import co.garriren.city.transportation.domain.model.DataCancelRequest

object CancelRequestMapper {

    fun toCancelRequest(entity: CancelRequestEntity): CancelRequest {
        val e = entity.errorBody?.let {
            JsonConverter.fromJson(it, CancelRequestEntity::class.java)
        } ?: entity
        return CancelRequest(
            data = e.data?.let { toDataCancelRequest(it) }
        ).also {
            it.error = e.error
            it.code = e.code
            it.message = e.message
            it.errorBody = e.errorBody
            it.showMessage = e.showMessage
        }
    }

    /**
     * A null task gives data holding a null task, not null data.
     */
    private fun toDataCancelRequest(entity: DataCancelRequestEntity): DataCancelRequest {
        return DataCancelRequest(
            task = entity.task?.let { TaskTripMapper.toTaskTrip(it) }
        )
    }

}
