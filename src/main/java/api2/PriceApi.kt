/*
 * Declares one price fetch in which gift and sign may be null, unlike the other three strings.
 */
package api2

import api.model.DiscountResponse
import io.reactivex.Single

interface PriceApi {
    fun fetchPrice(
        userId: String,
        id: String,
        gift: String?,
        sign: String?,
        signature: String
    ): Single<DiscountResponse>
}
