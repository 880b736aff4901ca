/*
 * Reads transport services from the cloud data source exposed by CloudTransportationRepository and
 * maps each response with ServicesMapper or ServiceDetailMapper. Both methods are stateless
 * pass-throughs.
 */
package app.repository2

import app.mapper2.ServiceDetailMapper
import app.mapper2.ServicesMapper
import app.transport.cloud.CloudTransportationRepository
import co.garriren.city.transportation.domain.model.ServiceDetail
import co.garriren.city.transportation.domain.model.Services
import repository2.ServicesRepository

class ServiceRepositoryImpl(
    private val serviceDataSourceFactory: CloudTransportationRepository,
) : ServicesRepository {
    /**
     * A null taskId is passed through unchanged to the data source.
     */
    override suspend fun getServices(taskId: Int?): Services = serviceDataSourceFactory
        .cloudTransportationDataSource
        .getServices(taskId)
        .let(ServicesMapper::toServices)

    /**
     * Arguments are forwarded by position; airConditioner and steeringWheel are both Double, so
     * swapping them would still compile.
     */
    override suspend fun getServiceDetail(
        taskId: Int,
        airConditioner: Double,
        steeringWheel: Double
    ): ServiceDetail =
        serviceDataSourceFactory.cloudTransportationDataSource
            .getServiceDetail(
                taskId,
                airConditioner,
                steeringWheel
            ).let(ServiceDetailMapper::toServiceDetail)
}
