/*
 * Declares two suspend address calls: a search that takes two Doubles, hint and text strings and
 * page and code Ints, and a GetAddress fetch from latitude and longitude.
 */
package repository2

import co.garriren.city.transportation.domain.model.GetAddress
import co.garriren.city.transportation.domain.model.SearchAddress

interface AddressRepository {
    suspend fun searchAddress(
        offset: Double,
        icon: Double,
        hint: String,
        text: String,
        page: Int,
        code: Int
    ): SearchAddress

    suspend fun getAddress(
        latitude: Double,
        longitude: Double,
        hint: String
    ): GetAddress
}
