/*
 * Thin suspend wrapper over TransportApi that forwards each call's arguments unchanged, with no
 * mapping or error handling here, so any exception from the API reaches the caller.
 */
package app.transport.cloud

import app.remote2.TransportApi
import co.garriren.city.transportation.data.entity.servicedetail.ServiceDetailEntity
import co.garriren.city.transportation.data.entity.services.ServicesEntity

class CloudTransportationDataSource(private val apiWebService: TransportApi) {

    suspend fun getServices(orderId: Int?): ServicesEntity = apiWebService.getServices(orderId)

    suspend fun getServiceDetail(cityId: Int, lat: Double, lng: Double): ServiceDetailEntity =
        apiWebService.getServiceDetail(cityId, lat, lng)
}
