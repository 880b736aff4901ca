/*
 * Declares one booking call whose NewFeaturesResponse arrives through an RxJava Single.
 */
package api2

import api.model.NewFeaturesResponse
import io.reactivex.Single

interface BookingApi {
    fun createBooking(
        numero: String,
        page: String,
        cookie: String,
        id: String,
        sign: String
    ): Single<NewFeaturesResponse>
}
