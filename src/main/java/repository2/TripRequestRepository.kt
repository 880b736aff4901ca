/*
 * Declares six suspend calls for a trip request: cancelling it, pricing it, listing payment
 * methods, creating it, and two Global fetches. They differ mainly in which arguments may be null,
 * so callers must check each signature.
 */
package repository2

import co.garriren.city.transportation.domain.model.CancelRequest
import co.garriren.city.transportation.domain.model.GetPaymentMethods
import co.garriren.city.transportation.domain.model.GetPrice
import co.garriren.city.transportation.domain.model.Global
import co.garriren.city.transportation.domain.model.NewRequest

/**
 * Positions travel as Map<String, Double>?, and many counts and ids are nullable Ints.
 */
interface TripRequestRepository {
    /**
     * All four arguments are required here, and driverInfo is an Int.
     */
    suspend fun cancelRequest(
        appVersionCode: Int,
        lat: Double,
        lng: Double,
        driverInfo: Int
    ): CancelRequest

    /**
     * Every one of the seven arguments may be null.
     */
    suspend fun getPrice(
        accuracy: Int?,
        placeDetails: String?,
        minimalPriceInfo: Int?,
        userAddress: Map<String, Double>?,
        firstPlaceLatLng: Map<String, Double>?,
        order: Int?,
        businessId: Int?
    ): GetPrice

    /**
     * As with getPrice, all seven arguments are nullable, and value is the only Double among them.
     */
    suspend fun getPaymentMethods(
        acc: Int?,
        checkPointIndex: Int?,
        smsCode: Int?,
        userAddress: Map<String, Double>?,
        firstPlaceLatLng: Map<String, Double>?,
        minimalPriceInfo: Int?,
        value: Double?
    ): GetPaymentMethods

    /**
     * accuracy, waitCount and isPickup are the only required arguments. orderId is a nullable
     * Long, unlike the Int ids elsewhere in this interface.
     */
    suspend fun createRequest(
        accuracy: Int,
        userAddress: Map<String, Double>?,
        firstPlaceLatLng: Map<String, Double>?,
        province: String?,
        waitCount: Int,
        orderId: Long?,
        isPickup: Int,
        advisors: List<String>?,
        externalIds: List<String>?,
        briefDetails: List<String>?,
        passengerInfo: Map<String, String>?,
        extraParams: Map<String, String>?,
        input2: String?,
        input: String?
    ): NewRequest

    /**
     * fetchGlobal and fetchGlobalNearby have identical parameters, and both return Global.
     */
    suspend fun fetchGlobal(
        appVersionCode: Int,
        lat: Double,
        lng: Double
    ): Global

    suspend fun fetchGlobalNearby(
        appVersionCode: Int,
        lat: Double,
        lng: Double
    ): Global
}
