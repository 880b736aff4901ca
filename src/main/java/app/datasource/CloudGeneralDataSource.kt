/*
 * Gives callers one suspend method per TransportApi call. Each method passes its arguments through
 * unchanged and in the same order, and returns the API's result as is. The only state is the
 * injected API object, so the methods need no particular call order. Nothing is caught here, so
 * any exception thrown by the API reaches the caller.
 */
package app.datasource

import co.garriren.city.transportation.data.entity.ActiveTaskEntity
import co.garriren.city.transportation.data.entity.CreateTicketEntity
import co.garriren.city.transportation.data.entity.GetSupportNumberEntity
import co.garriren.city.transportation.data.entity.SendLocationEntity
import co.garriren.city.transportation.data.entity.discountcode.DiscountCodeEntity
import co.garriren.city.transportation.data.entity.global.GlobalEntity
import co.garriren.city.transportation.data.entity.heatmap.HeatMapEntities
import co.garriren.city.transportation.data.entity.languages.LanguagesEntity
import co.garriren.city.transportation.data.entity.profile.UserProfileEntity
import co.garriren.city.transportation.data.entity.startupinfo.StartUpInfoEntity

import app.remote2.TransportApi

class CloudGeneralDataSource(private val apiWebService: TransportApi) {
    /**
     * Coordinates, type and message are required here, while task may be null.
     */
    suspend fun createTicket(
        type: String,
        message: String,
        lat: Double,
        lon: Double,
        task: Int?,
    ): CreateTicketEntity = apiWebService.createTicket(
        type,
        message,
        lat,
        lon,
        task

    )

    /**
     * Both ids are forwarded without any check; which values are accepted is decided by the API.
     */
    suspend fun getActiveTask(
        tripId: Int,
        type: Int,
    ): ActiveTaskEntity = apiWebService.getActiveTask(tripId, type)


    suspend fun getHeatMap(
        cityId: Int,
    ): HeatMapEntities =
        apiWebService.getHeatMap(
            cityId
        )

    /**
     * apKey and apValue are forwarded as given.
     */
    suspend fun getLanguages(
        apKey: String, apValue: String
    ): LanguagesEntity =
        apiWebService.getLanguagesFile(
            apKey, apValue
        )

    /**
     * Each of lat, lon and map may be null and is forwarded as null; no default is filled in here.
     */
    suspend fun getUserProfile(
        lat: Double?, lon: Double?, map: Int?
    ): UserProfileEntity = apiWebService.getUserProfile(
        lat,
        lon,
        map
    )

    suspend fun getStartUpInfo(): StartUpInfoEntity = apiWebService.getStartUpInfo()

    /**
     * The API call receives latitude first, then longitude, matching this method's parameter
     * order.
     */
    suspend fun getSupportNumber(
        position_latitude: Double,
        position_longitude: Double,
    ): GetSupportNumberEntity = apiWebService.getSupportNumber(
        position_latitude,
        position_longitude,
    )

    /**
     * The API method called here is offCall, not one named after getGlobal; the single Int is
     * forwarded and its GlobalEntity returned.
     */
    suspend fun getGlobal(
        i: Int,
    ): GlobalEntity = apiWebService.offCall(
        i,
    )

    /**
     * Forwards to applyDiscountCode. cost and paymentMethod may be null.
     */
    suspend fun getDiscountCode(
        cost: Int?,
        paymentMethod: Int?,
        discountCode: String?,
        cartValue: Double,
        data: Map<String, Double>?,
    ): DiscountCodeEntity =
        apiWebService.applyDiscountCode(
            cost,
            paymentMethod,
            discountCode,
            cartValue,
            data
        )


    /**
     * Calls sendLocation despite the get prefix; accuracy stays a Float and time an Int, with no
     * conversion.
     */
    suspend fun getSendLocation(
        position_latitude: Double,
        position_longitude: Double,
        accuracy: Float,
        task: Int,
        time: Int
    ): SendLocationEntity = apiWebService.sendLocation(
        position_latitude,
        position_longitude,
        accuracy,
        task,
        time
    )
}
