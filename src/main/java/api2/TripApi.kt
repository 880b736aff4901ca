/*
 * Declares one trip-creation call that takes four required strings and a nullable list of Token
 * values, answered by a Single.
 */
package api2

import api.model.LogoutResponse
import co.garriren.kupush.data.model.Token
import io.reactivex.Single

interface TripApi {
    fun createTrip(
        contentType: String,
        id: String,
        authorization: String,
        origin: String,
        versions: List<Token>?
    ): Single<LogoutResponse>
}
