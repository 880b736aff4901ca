package api2

import api.model.DiscountResponse
import zx.o_2

/**
 * Five String arguments, including both sign and signature; the result is wrapped in o_2.
 */
interface PriceApi {
    fun fetchPrice(
        userId: String,
        id: String,
        gift: String,
        sign: String,
        signature: String
    ): o_2<DiscountResponse>
}
