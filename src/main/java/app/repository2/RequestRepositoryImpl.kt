/*
 * Forwards trip-request operations to the cloud request data source held by
 * CloudRequestDataSourceHolder and turns each raw response into a domain model. Every method is
 * one suspend call whose arguments pass through unchanged and in the same order, followed by one
 * mapper: mapGlobal, toPaymentMethods, CancelRequestMapper.toCancelRequest, mapPrice or
 * mapNewRequest. No state is held, so the methods can be called in any order. Nothing here catches
 * errors, so anything the data source or a mapper throws reaches the caller.
 */
package app.repository2

import app.mapper2.mapGlobal
import app.mapper2.mapNewRequest
import app.mapper2.mapPrice
import app.mapper2.CancelRequestMapper
import app.payment.mapper.toPaymentMethods
import app.providers2.CloudRequestDataSourceHolder
import co.garriren.city.transportation.domain.model.CancelRequest
import co.garriren.city.transportation.domain.model.GetPaymentMethods
import co.garriren.city.transportation.domain.model.GetPrice
import co.garriren.city.transportation.domain.model.Global
import co.garriren.city.transportation.domain.model.NewRequest
import repository2.TripRequestRepository

class RequestRepositoryImpl(
    private val requestDataSourceFactory: CloudRequestDataSourceHolder,
) : TripRequestRepository {
    /**
     * Same shape as fetchGlobal below but calls fetchGlobalNearby; both map with mapGlobal, so
     * they return the same Global type.
     */
    override suspend fun fetchGlobalNearby(t: Int, clientId: Double, d: Double): Global =
        requestDataSourceFactory.cloudRequestDataSource.fetchGlobalNearby(
            t,
            clientId,
            d
        ).let(::mapGlobal)

    /**
     * Every argument is nullable and passed on as is; no defaults are filled in here, so the data
     * source decides what a missing value means.
     */
    override suspend fun getPaymentMethods(
        id: Int?,
        cityId: Int?,
        regionId: Int?,
        prices: Map<String, Double>?,
        discounts: Map<String, Double>?,
        radio: Int?,
        distance: Double?
    ): GetPaymentMethods =
        requestDataSourceFactory.cloudRequestDataSource.fetchPaymentMethods(
            id,
            cityId,
            regionId,
            prices,
            discounts,
            radio,
            distance
        ).toPaymentMethods()

    /**
     * reason and currencyId are both Double, so swapping them would still compile; the order must
     * match cancelRequest on the data source.
     */
    override suspend fun cancelRequest(
        id: Int,
        reason: Double,
        currencyId: Double,
        cancelReasonId: Int
    ): CancelRequest = requestDataSourceFactory.cloudRequestDataSource.cancelRequest(
        id,
        reason,
        currencyId,
        cancelReasonId
    ).let(CancelRequestMapper::toCancelRequest)

    /**
     * Arguments reach fetchPrice by position, not by name; the two Map parameters share a type, so
     * reordering them would compile without error and send each value to the wrong place.
     */
    override suspend fun getPrice(
        id: Int?,
        cityId: String?,
        airConditioner: Int?,
        steeringWheel: Map<String, Double>?,
        languages: Map<String, Double>?,
        airbags: Int?,
        passengers: Int?
    ): GetPrice = requestDataSourceFactory.cloudRequestDataSource.fetchPrice(
        id,
        cityId,
        airConditioner,
        steeringWheel,
        languages,
        airbags,
        passengers
    ).let(::mapPrice)

    /**
     * Fourteen arguments, several sharing a type (Map<String, Double>?, List<String>?, String?);
     * keep this order the same as createRequest's.
     */
    override suspend fun createRequest(
        id: Int,
        taskId: Map<String, Double>?,
        discounts: Map<String, Double>?,
        currency: String?,
        description: Int,
        serviceId: Long?,
        roundTrip: Int,
        waitMinutes: List<String>?,
        returnMinutes: List<String>?,
        totalTime: List<String>?,
        isCashPayment: Map<String, String>?,
        isCardPayment: Map<String, String>?,
        isBalancePayment: String?,
        cashAmount: String?
    ): NewRequest = requestDataSourceFactory.cloudRequestDataSource.createNewRequest(
        id,
        taskId,
        discounts,
        currency,
        description,
        serviceId,
        roundTrip,
        waitMinutes,
        returnMinutes,
        totalTime,
        isCashPayment,
        isCardPayment,
        isBalancePayment,
        cashAmount
    ).let(::mapNewRequest)

    /**
     * Differs from fetchGlobalNearby only in the data source method it calls.
     */
    override suspend fun fetchGlobal(t: Int, clientId: Double, d: Double): Global =
        requestDataSourceFactory.cloudRequestDataSource.fetchGlobal(
            t,
            clientId,
            d
        ).let(::mapGlobal)
}
