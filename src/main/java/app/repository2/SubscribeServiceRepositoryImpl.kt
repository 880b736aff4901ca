package app.repository2

import app.factory.service.SubscribeServiceRepository
import app.mapper2.SubscribeServiceMapper
import co.garriren.city.transportation.domain.model.GetSubscribeService
import repository2.SubscriptionRepository

class SubscribeServiceRepositoryImpl(
    val subscribeServicesFactory: SubscribeServiceRepository
) : SubscriptionRepository {
    override suspend fun getSubscription(): GetSubscribeService {
        return SubscribeServiceMapper.toGetSubscribeService(subscribeServicesFactory.dataSource.fetchSubscribeService())
    }

    /**
     * Each entry of params pairs a key with a count; the result goes through the same mapping as
     * getSubscription, so both calls return the same model type.
     */
    override suspend fun getFilteredSubscription(params: Map<String, Int>): GetSubscribeService {
        return SubscribeServiceMapper.toGetSubscribeService(
            subscribeServicesFactory.dataSource.fetchSubscribeServiceByCounts(params))
    }

}
