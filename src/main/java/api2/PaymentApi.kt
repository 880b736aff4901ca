package api2

import api.model.HomeFeedResponse
import api.model.Versions
import zx.o_2

/**
 * The only call here with a typed body, a Versions instance, besides its Strings.
 */
interface PaymentApi {
    fun submitPayment(
        cookie: String,
        term: String,
        cacheControl: String,
        callback: String,
        contentType: String,
        body: Versions
    ): o_2<HomeFeedResponse>
}
