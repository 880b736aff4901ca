/*
 * Declares two suspend fetches: Services for a nullable business id, and a ServiceDetail for a
 * version code and a coordinate pair.
 */
package repository2

import co.garriren.city.transportation.domain.model.ServiceDetail
import co.garriren.city.transportation.domain.model.Services

interface ServicesRepository {
    suspend fun getServices(
        businessId: Int?
    ): Services

    suspend fun getServiceDetail(
        appVersionCode: Int,
        lat: Double,
        lng: Double
    ): ServiceDetail
}
