/*
 * Declares two suspend fetches of GetSubscribeService: one unfiltered, and one filtered by a
 * String-to-Int map.
 */
package repository2

import co.garriren.city.transportation.domain.model.GetSubscribeService

interface SubscriptionRepository {
    suspend fun getSubscription(): GetSubscribeService

    suspend fun getFilteredSubscription(
        filteredBy: Map<String, Int>
    ): GetSubscribeService
}
