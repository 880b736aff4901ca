/*
 * Fetches services through ServicesRepository.getServices, using an optional service id from
 * Params.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.Services
import repository2.ServicesRepository

class GetServicesUseCase(private val serviceRepository: ServicesRepository)
    : SuspendUseCase<Services, GetServicesUseCase.Params>() {

    override suspend fun execute(inputs: Params): Services =
            serviceRepository.getServices(inputs.serviceId)

    class Params {
        // Defaults to null and is forwarded unchanged, so getServices receives null when the id is
        // never set.
        var serviceId: Int? = null

        companion object {}
    }
}
