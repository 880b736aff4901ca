package app.repository2

import app.factory.service.SubscribeServiceRepository
import app.mapper2.toGetSubscribeService
import co.garriren.city.transportation.domain.model.GetSubscribeService
import repository2.SubscriptionRepository

class SubscribeServiceRepositoryImpl(
    val subscribeServicesFactory: SubscribeServiceRepository
) : SubscriptionRepository {
    override suspend fun getSubscribeServices(): GetSubscribeService {
        return subscribeServicesFactory.dataSource.fetchSubscribeService().toGetSubscribeService()
    }

    /**
     * Each entry of params pairs a key with a count; the result goes through the same mapping as
     * getSubscribeServices, so both calls return the same model type.
     */
    override suspend fun subscribeServices(params: Map<String, Int>): GetSubscribeService {
        return subscribeServicesFactory.dataSource.fetchSubscribeServiceByCounts(params)
            .toGetSubscribeService()
    }

}
