package app.repository2

import app.address.CloudAddressRepository
import co.garriren.city.transportation.domain.model.GetAddress
import co.garriren.city.transportation.domain.model.SearchAddress
import mapper2.toGetAddress
import mapper2.toSearchAddress
import repository2.AddressRepository

/**
 * Each call reads the data source from the holder and maps the response; errors are not caught
 * here.
 */
internal class GetAddressRepositoryImpl(
    private val addressDataSourceFactory: CloudAddressRepository,
) : AddressRepository {
    /**
     * query is sent as the data source's q parameter; a null query or language is forwarded
     * unchanged.
     */
    override suspend fun getAddressByQuery(
        latitude: Double,
        longitude: Double,
        query: String?,
        language: String?,
        page: Int,
        pageSize: Int,
    ): SearchAddress =
        addressDataSourceFactory.cloudAddressDataSource.searchAddress(
            latitude = latitude,
            longitude = longitude,
            q = query,
            language = language,
            page = page,
            pageSize = pageSize,
        ).toSearchAddress()

    override suspend fun getAddress(
        latitude: Double,
        longitude: Double,
        language: String?
    ): GetAddress =
        addressDataSourceFactory.cloudAddressDataSource.getAddress(
            latitude = latitude,
            longitude = longitude,
            language = language,
        ).toGetAddress()
}
