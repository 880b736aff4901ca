/*
 * Converts a SetPositionEntity into the domain SetPosition. The nested task is mapped through
 * TaskTripMapper, and the decoded error body is used as the source when present.
 */
package app.transport.mapper

import app.mapper2.JsonConverter
import app.mapper2.TaskTripMapper
import co.garriren.city.transportation.data.entity.setposition.DataSetPositionEntity
import co.garriren.city.transportation.data.entity.startupinfo.SetPositionEntity
import co.garriren.city.transportation.domain.model.DataSetPosition
import co.garriren.city.transportation.domain.model.SetPosition

fun DataSetPositionEntity.toDataSetPosition(): DataSetPosition {
    // A missing task stays null, and only a present task goes through TaskTripMapper.
    return DataSetPosition(task = task?.let(TaskTripMapper::toTaskTrip)
    )
}

fun SetPositionEntity.toSetPosition(): SetPosition {

    // When errorBody is set, the entity decoded from it replaces this one for data and every
    // status field, including errorBody itself.
    val responseEntity = errorBody?.let { JsonConverter.fromJson(it, SetPositionEntity::class.java) } ?: this

    return SetPosition(data = responseEntity.data?.toDataSetPosition()).apply {
        error = responseEntity.error
        code = responseEntity.code
        message = responseEntity.message
        errorBody = responseEntity.errorBody
        showMessage = responseEntity.showMessage
    }
}
