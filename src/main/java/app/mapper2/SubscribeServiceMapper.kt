/*
 * Converts the subscribe service response into domain models. toGetSubscribeService chooses
 * between the received entity and one parsed from errorBody, then maps its data through
 * toDataGetSubscribeService. That maps each service through toSubscribeServices, which sends each
 * service type through ServiceTypeMapper. The status fields are copied last.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.subscribeservice.DataGetSubscribeServiceEntity
import co.garriren.city.transportation.data.entity.subscribeservice.GetSubscribeServiceEntity
import co.garriren.city.transportation.data.entity.subscribeservice.SubscribeServicesEntity
import co.garriren.city.transportation.domain.model.DataGetSubscribeService
import co.garriren.city.transportation.domain.model.GetSubscribeService
import co.garriren.city.transportation.domain.model.SubscribeServices

object SubscribeServiceMapper {
    fun toSubscribeServices(entity: SubscribeServicesEntity): SubscribeServices {
        return SubscribeServices (
            id = entity.id,
            title = entity.title,
            icon = entity.icon,
            serviceType = entity.serviceType?.map { element -> ServiceTypeMapper.toServiceType(element) }
        )
    }

    /**
     * A null services list stays null; otherwise the result has one SubscribeServices per element,
     * in the same order.
     */
    fun toDataGetSubscribeService(entity: DataGetSubscribeServiceEntity): DataGetSubscribeService {
        return DataGetSubscribeService (
            services = entity.services?.map { element -> toSubscribeServices(element) },
        )
    }


    fun toGetSubscribeService(entity: GetSubscribeServiceEntity): GetSubscribeService {
        // As in the other response mappers, a non-null errorBody is parsed as a
        // GetSubscribeServiceEntity, and all fields below are read from it.
        val realMessage = if (entity.errorBody == null) entity else {
            JsonConverter.fromJson2<GetSubscribeServiceEntity>(entity.errorBody!!, GetSubscribeServiceEntity::class.java)
        }

        return GetSubscribeService(
            data = realMessage.data?.let { toDataGetSubscribeService(it) }
        ).apply {
            error = realMessage.error
            code = realMessage.code
            message = realMessage.message
            errorBody = realMessage.errorBody
            showMessage = realMessage.showMessage
        }
    }
}
