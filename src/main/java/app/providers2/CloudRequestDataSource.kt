/*
 * Exposes suspend calls that each forward their arguments to TransportApi and return the matching
 * entity unchanged. The only argument rewriting is in createNewRequest, where a level of 0 becomes
 * null.
 */
package app.providers2

import app.remote2.TransportApi
import co.garriren.city.transportation.data.entity.cancelrequest.CancelRequestEntity
import co.garriren.city.transportation.data.entity.global.GlobalEntity
import co.garriren.city.transportation.data.entity.newrequest.NewRequestEntity
import co.garriren.city.transportation.data.entity.paymentmethod.PaymentMethodsEntity
import co.garriren.city.transportation.data.entity.price.PriceEntity

/**
 * Holds the API service and adds no caching or error handling, so exceptions from the service
 * reach the caller.
 */
class CloudRequestDataSource(
    private val apiWebService: TransportApi,
) {

    /**
     * Passes steps, lng, lat and requestId to the API's cancelRequest in that order.
     */
    suspend fun cancelRequest(steps: Int, lng: Double, lat: Double, requestId: Int): CancelRequestEntity {
        return apiWebService.cancelRequest(steps, lng, lat, requestId)
    }

    /**
     * Delegates to the API's deliverRequest and returns its GlobalEntity.
     */
    suspend fun fetchGlobal(steps: Int, lng: Double, lat: Double): GlobalEntity {
        return apiWebService.deliverRequest(steps, lng, lat)
    }

    /**
     * Every argument is nullable and is passed through without checks or defaults.
     */
    suspend fun fetchPaymentMethods(
        lng: Int?,
        lat: Int?,
        steps: Int?,
        line: Map<String, Double>?,
        init: Map<String, Double>?,
        key: Int?,
        key2: Double?,
    ): PaymentMethodsEntity {
        return apiWebService.getPaymentMethods(lng, lat, steps, line, init, key, key2)
    }

    /**
     * Unlike fetchPaymentMethods, lat here is a String, and the arguments go to getPrice in the
     * same order.
     */
    suspend fun fetchPrice(
        lng: Int?,
        lat: String?,
        steps: Int?,
        line: Map<String, Double>?,
        inj: Map<String, Double>?,
        num: Int?,
        key: Int?,
    ): PriceEntity {
        return apiWebService.getPrice(lng, lat, steps, line, inj, num, key)
    }

    /**
     * Delegates to the API's rejectRequest, returning the same entity type as fetchGlobal.
     */
    suspend fun fetchGlobalNearby(steps: Int, lng: Double, lat: Double): GlobalEntity {
        return apiWebService.rejectRequest(steps, lng, lat)
    }

    /**
     * All arguments other than level are forwarded exactly as given.
     */
    suspend fun createNewRequest(
        type: Int,
        lng: Map<String, Double>?,
        vals: Map<String, Double>?,
        desc: String?,
        level: Int,
        hour: Long?,
        mode: Int?,
        tags: List<String>?,
        skills: List<String>?,
        lines: List<String>?,
        attrs: Map<String, String>?,
        params: Map<String, String>?,
        placeId: String?,
        phone: String?,
    ): NewRequestEntity {
        return apiWebService.createNewRequest(
            type,
            lng,
            vals,
            desc,
            // A level of 0 is sent as absent
            if (level == 0) null else level,
            hour,
            mode,
            tags,
            skills,
            lines,
            attrs,
            params,
            placeId,
            phone,
        )
    }
}
