/*
 * Loads the detail for one service by passing its id and a coordinate pair to
 * ServicesRepository.getServiceDetail, and returns the ServiceDetail result.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.ServiceDetail
import repository2.ServicesRepository

class GetServiceDetailUseCase(private val serviceRepository: ServicesRepository)
    : SuspendUseCase<ServiceDetail, GetServiceDetailUseCase.Params>() {

    override suspend fun execute(inputs: Params): ServiceDetail =
            serviceRepository.getServiceDetail(
                    inputs.serviceId,
                    inputs.latitude,
                    inputs.longitude)

    /**
     * Values are kept as given, and create checks neither the id nor the coordinate ranges; their
     * order must match getServiceDetail's: id, latitude, longitude.
     */
    class Params private constructor(val serviceId: Int, val latitude: Double, val longitude: Double) {
        companion object {
            fun create(serviceId: Int, latitude: Double, longitude: Double): Params =
                    Params(serviceId, latitude, longitude)
        }
    }
}
