/*
 * Converts a service-detail response into ServiceDetail, which nests a Detail and its list of
 * service types. Status fields and data come from the parsed errorBody JSON when present,
 * otherwise from the entity. The data then passes through toDataServiceDetail and toDetail, and
 * ServiceTypeMapper converts each service type.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.servicedetail.DataServiceDetailEntity
import co.garriren.city.transportation.data.entity.servicedetail.DetailEntity
import co.garriren.city.transportation.data.entity.servicedetail.ServiceDetailEntity
import co.garriren.city.transportation.domain.model.DataServiceDetail
import co.garriren.city.transportation.domain.model.Detail
import co.garriren.city.transportation.domain.model.ServiceDetail
import co.garriren.city.transportation.domain.model.ServiceType

object ServiceDetailMapper {

    fun toServiceDetail(entity: ServiceDetailEntity): ServiceDetail {
        val e = entity.errorBody?.let {
            JsonConverter.fromJson(it, ServiceDetailEntity::class.java)
        } ?: entity
        return ServiceDetail(
            data = e.data?.let { toDataServiceDetail(it) }
        ).also {
            it.error = e.error
            it.code = e.code
            it.message = e.message
            it.errorBody = e.errorBody
            it.showMessage = e.showMessage
        }
    }

    private fun toDataServiceDetail(entity: DataServiceDetailEntity): DataServiceDetail {
        // A null detail gives a DataServiceDetail with a null detail rather than null data.
        return DataServiceDetail(
            detail = entity.detail?.let { toDetail(it) }
        )
    }

    private fun toDetail(entity: DetailEntity): Detail {
        // id, title and pin are copied as-is; a null serviceTypes list stays null, otherwise each
        // type is converted in order.
        return Detail(
            id = entity.id,
            title = entity.title,
            pin = entity.pin,
            serviceTypes = entity.serviceTypes?.map { ServiceTypeMapper.toServiceType(it) } as ArrayList<ServiceType>?
        )
    }

}
