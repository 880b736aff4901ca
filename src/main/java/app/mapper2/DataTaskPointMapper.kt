/*
 * Converts task point responses into domain models. toTaskPoint picks the real response and maps
 * its data through toDataTaskPoint, which uses toPriceSoFar, ServiceTypeMapper and
 * DataMapper.toTotal. It then copies the status fields onto the result.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.taskpoint.DataTaskPointEntity
import co.garriren.city.transportation.data.entity.taskpoint.PriceSoFarEntity
import co.garriren.city.transportation.data.entity.taskpoint.TaskPointEntity
import co.garriren.city.transportation.domain.model.DataTaskPoint
import co.garriren.city.transportation.domain.model.PriceSoFar
import co.garriren.city.transportation.domain.model.TaskPoint

object DataTaskPointMapper {
    fun toPriceSoFar(entity: PriceSoFarEntity): PriceSoFar = PriceSoFar(
        lat = entity.lat,
        lng = entity.lng,
        price = entity.price,
        distance = entity.distance,
        duration = entity.duration,
        step = entity.step,
    )

    /**
     * A null list stays null rather than becoming empty. A non-null list keeps its order and
     * length, with one service type per element.
     */
    fun toDataTaskPoint(entity: DataTaskPointEntity): DataTaskPoint = DataTaskPoint(
        priceSoFar = entity.priceSoFar?.let { toPriceSoFar(it) },
        list = entity.list?.map { element -> ServiceTypeMapper.toServiceType(element) },
        total = entity.total?.let { DataMapper.toTotal(it) },
    )

    fun toTaskPoint(entity: TaskPointEntity): TaskPoint {
        // If errorBody holds text, it is parsed as a TaskPointEntity and used for both data and
        // the status fields; otherwise the input is used as it is.
        val realMessage = if (entity.errorBody == null) entity else {
            JsonConverter.fromJson2<TaskPointEntity>(entity.errorBody!!, TaskPointEntity::class.java)
        }

        return TaskPoint(
            data = realMessage.data?.let { toDataTaskPoint(it) }
        ).apply {
            error = realMessage.error
            code = realMessage.code
            message = realMessage.message
            errorBody = realMessage.errorBody
            showMessage = realMessage.showMessage
        }
    }
}
