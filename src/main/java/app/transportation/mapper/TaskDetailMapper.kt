/*
 * Converts task-detail entities into domain models through extension functions, nested entity to
 * nested model. A null nested entity or list yields a null field rather than an error.
 * Destinations, origin, factor and servant are delegated to the shared mappers. toGetDetailTask is
 * the entry point, handling a JSON error body first.
 */
package app.transportation.mapper

import app.mapper2.JsonConverter
import app.mapper2.mapMemberUser
import app.mapper2.DestinationMapper
import app.mapper2.FactorMapper
import co.garriren.city.transportation.data.entity.tripdetail.DataTaskDetailEntity
import co.garriren.city.transportation.data.entity.tripdetail.GetDetailTaskEntity
import co.garriren.city.transportation.data.entity.tripdetail.TaskDetailEntity
import co.garriren.city.transportation.domain.model.DataTaskDetail
import co.garriren.city.transportation.domain.model.GetDetailTask
import co.garriren.city.transportation.domain.model.TaskDetail

fun DataTaskDetailEntity.toDataTaskDetail() = DataTaskDetail(
    taskDetail = detail?.toTaskDetail()
)

fun TaskDetailEntity.toTaskDetail() = TaskDetail(
    id = id,
    price = price,
    tip = tip,
    createdAt = createdAt,
    currency = currency,
    distance = distance,
    duration = duration,
    destinations = destinations?.map(DestinationMapper::toDestination),
    origin = origin?.let(DestinationMapper::toDestination),
    factor = factor?.let(FactorMapper::toFactor),
    servant = servant?.let(::mapMemberUser),
    score = score

)

fun GetDetailTaskEntity.toGetDetailTask(): GetDetailTask {
    val errorJson = errorBody
    // When errorBody is present, it is parsed into a fresh entity and every output field,
    // including data, comes from that parsed copy instead of this.
    val newEntity = if (errorJson != null) {
        JsonConverter.fromJson(errorJson, GetDetailTaskEntity::class.java)
    } else {
        this
    }

    // Status fields are assigned after construction; errorBody is copied from the parsed entity,
    // not the original.
    return GetDetailTask(
        data = newEntity.data?.toDataTaskDetail(),
    ).apply {
        error = newEntity.error
        code = newEntity.code
        message = newEntity.message
        errorBody = newEntity.errorBody
        showMessage = newEntity.showMessage
    }
}
