package app.factory.service

import app.remote2.TransportApi
import co.garriren.city.transportation.data.entity.subscribeservice.GetSubscribeServiceEntity

/**
 * Holds the cloud source of the driver's subscribed services (client/ServiceSubscriber).
 */
class SubscribeServiceRepository(apiWebService: TransportApi) {
    val dataSource = CloudSubscribeServiceDataSource(apiWebService)
}

class CloudSubscribeServiceDataSource(private val apiWebService: TransportApi) {

    suspend fun fetchSubscribeService(): GetSubscribeServiceEntity = apiWebService.getSubscribedServices()

    /** Each entry (service type key → 1 on / 0 off) is sent as its own form field. */
    suspend fun fetchSubscribeServiceByCounts(params: Map<String, Int>): GetSubscribeServiceEntity =
        apiWebService.toggleSubscription(params)
}
