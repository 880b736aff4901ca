/*
 * Gets a filtered subscription: execute hands a map of String keys to Int values to
 * SubscriptionRepository.getFilteredSubscription and returns the GetSubscribeService result.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.SubscriptionRepository
import co.garriren.city.transportation.domain.model.GetSubscribeService

class GetSubscribeServicesUseCase(private val subscribeServicesRepository: SubscriptionRepository) :
    SuspendUseCase<GetSubscribeService, GetSubscribeServicesUseCase.Params>() {

    override suspend fun execute(params: Params): GetSubscribeService {
        // serviceCounts may be empty; it is passed unchanged to getFilteredSubscription.
        return subscribeServicesRepository.getFilteredSubscription(params.serviceCounts)
    }

    /**
     * create is the only way in, since the constructor is private.
     */
    class Params private constructor(val serviceCounts: Map<String, Int>) {
        companion object {
            fun create(serviceCounts: Map<String, Int>): Params {
                return Params(serviceCounts)
            }
        }
    }
}
