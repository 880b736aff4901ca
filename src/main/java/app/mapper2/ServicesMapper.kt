/*
 * Converts a services response into Services, whose data holds a list of services, each converted
 * by the toService extension. A non-null errorBody is parsed as a ServicesEntity and supplies both
 * the data and the status fields; otherwise the entity itself supplies them.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.services.DataServicesEntity
import co.garriren.city.transportation.data.entity.services.ServicesEntity
import co.garriren.city.transportation.domain.model.DataServices
import co.garriren.city.transportation.domain.model.Service
import co.garriren.city.transportation.domain.model.Services
import transportation.mapping.toService

object ServicesMapper {

    fun toServices(entity: ServicesEntity): Services {
        val e = entity.errorBody?.let {
            JsonConverter.fromJson(it, ServicesEntity::class.java)
        } ?: entity
        return Services(
            data = e.data?.let { toDataServices(it) }
        ).also {
            it.error = e.error
            it.code = e.code
            it.message = e.message
            it.errorBody = e.errorBody
            it.showMessage = e.showMessage
        }
    }

    private fun toDataServices(entity: DataServicesEntity): DataServices {
        // A null list stays null; otherwise entries keep their order.
        return DataServices(
            services = entity.services?.map { it.toService() } as ArrayList<Service>?
        )
    }

}
