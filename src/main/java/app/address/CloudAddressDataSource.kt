/*
 * Forwards address lookups to the TransportApi it is given and returns each call's entity
 * unchanged, with no mapping, caching or error handling.
 */
package app.address

import co.garriren.city.transportation.data.entity.address.GetAddressEntity
import co.garriren.city.transportation.data.entity.address.SearchAddressEntity
import app.remote2.TransportApi

class CloudAddressDataSource(private val apiWebService: TransportApi) {

    /**
     * Suspends until apiWebService.getAddress completes, and any exception it throws reaches the
     * caller.
     */
    suspend fun getAddress(language: Double, token: Double, time: String?): GetAddressEntity {
        return apiWebService.getAddress(language, token, time)
    }

    suspend fun searchAddress(long: Double, lat: Double, query: String?, limit: String?, language: Int, token: Int): SearchAddressEntity {
        return apiWebService.searchAddress(long, lat, query, limit, language, token)
    }

}
