/*
 * Declares ten suspend calls for app-level data, and each returns one domain model. As suspend
 * functions they can only be called from a coroutine or another suspend function.
 */
package repository2

import co.garriren.city.transportation.domain.model.ActiveTask
import co.garriren.city.transportation.domain.model.CreateTicket
import co.garriren.city.transportation.domain.model.DiscountCode
import co.garriren.city.transportation.domain.model.GetSupportNumber
import co.garriren.city.transportation.domain.model.Global
import co.garriren.city.transportation.domain.model.HeatMap
import co.garriren.city.transportation.domain.model.Languages
import co.garriren.city.transportation.domain.model.SendLocation
import co.garriren.city.transportation.domain.model.StartUpInfo
import co.garriren.city.transportation.domain.model.UserProfile

interface AppRepository {
    /**
     * This is the only call here whose result is nullable, so callers must handle a missing
     * UserProfile. All three arguments may be null too.
     */
    suspend fun getUserProfile(
        accuracy: Double?,
        accuracy2: Double?,
        page: Int?
    ): UserProfile?

    suspend fun getGlobal(
        platform: Int
    ): Global

    /**
     * lastId is the only optional argument, and the two strings and the coordinates are required.
     */
    suspend fun createTicket(
        input: String,
        input2: String,
        latitude: Double,
        longitude: Double,
        lastId: Int?
    ): CreateTicket

    suspend fun getSupportNumber(
        latitude: Double,
        longitude: Double
    ): GetSupportNumber

    suspend fun getStartUpInfo(): StartUpInfo

    suspend fun getHeatMap(
        platform: Int
    ): HeatMap

    /**
     * accuracy is a Float, while the coordinates are Doubles.
     */
    suspend fun getSendLocation(
        latitude: Double,
        longitude: Double,
        accuracy: Float,
        platform: Int,
        appVersionCode: Int
    ): SendLocation

    /**
     * amount is the only required argument. The other four, including the userAddress map of
     * String to Double, may be null.
     */
    suspend fun applyDiscountCode(
        appVersionCode: Int?,
        platform: Int?,
        discountCode: String?,
        amount: Double,
        userAddress: Map<String, Double>?
    ): DiscountCode

    suspend fun getLanguages(
        value: String,
        appEdition: String
    ): Languages

    suspend fun getActiveTask(
        platform: Int,
        height: Int
    ): ActiveTask
}
