/*
 * Returns address search and address lookup results as domain models. Each call reads the
 * cloudAddressDataSource property of the injected CloudAddressRepository, forwards its arguments
 * in order and maps the reply through an AddressMapper function reference.
 */
package app.repository2

import app.address.CloudAddressRepository
import co.garriren.city.transportation.domain.model.GetAddress
import co.garriren.city.transportation.domain.model.SearchAddress
import app.mapper2.AddressMapper
import repository2.AddressRepository

/**
 * Nothing is caught or cached here, so errors from the source or the mapper reach the caller.
 */
internal class GetAddressRepositoryImpl(
    private val addressDataSourceFactory: CloudAddressRepository,
) : AddressRepository {
    /**
     * query is sent as the search keyword; language goes before it, as the use case passes them.
     */
    override suspend fun searchAddress(
        latitude: Double,
        longitude: Double,
        language: String,
        query: String,
        page: Int,
        pageSize: Int,
    ): SearchAddress =
        addressDataSourceFactory.cloudAddressDataSource.searchAddress(
            latitude,
            longitude,
            language,
            query,
            page,
            pageSize,
        ).let(AddressMapper::toSearchAddress)

    /**
     * Takes only a point and a language, with no query or paging, and maps the reply with
     * AddressMapper.toGetAddress.
     */
    override suspend fun getAddress(
        latitude: Double,
        longitude: Double,
        language: String
    ): GetAddress =
        addressDataSourceFactory.cloudAddressDataSource.getAddress(
            latitude,
            longitude,
            language,
        ).let(AddressMapper::toGetAddress)
}
