/*
 * Fetches the subscription through SubscriptionRepository.getSubscription and returns the
 * GetSubscribeService result; Params has no fields and is not read.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.GetSubscribeService
import repository2.SubscriptionRepository

class GetSubscribeServiceUseCase(private val subscribeServicesRepository: SubscriptionRepository) :
        SuspendUseCase<GetSubscribeService, GetSubscribeServiceUseCase.Params>() {

    override suspend fun execute(inputs: Params): GetSubscribeService =
            subscribeServicesRepository.getSubscription()

    /**
     * Built only through create, which takes no arguments.
     */
    class Params private constructor() {
        companion object {
            fun create() = Params()
        }
    }
}
