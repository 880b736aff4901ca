/*
 * Declares one payment submission that takes five strings and a Versions body and is answered by a
 * Single of HomeFeedResponse.
 */
package api2

import api.model.HomeFeedResponse
import api.model.Versions
import io.reactivex.Single

interface PaymentApi {
    fun submitPayment(
        cookie: String,
        term: String,
        cacheControl: String,
        callback: String,
        contentType: String,
        body: Versions
    ): Single<HomeFeedResponse>
}
