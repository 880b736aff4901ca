/*
 * Declares one location call that takes email, phone and fp and yields EmptyResponse.
 */
package api2

import api.model.EmptyResponse
import io.reactivex.Single

interface LocationApi {
    fun fetchLocation(
        email: String,
        phone: String,
        fp: String
    ): Single<EmptyResponse>
}
