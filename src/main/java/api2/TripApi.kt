package api2

import api.model.LogoutResponse
import co.garriren.kupush.data.model.Token
import zx.o_2

/**
 * versions is a List of Token, unlike the other parameters, which are Strings.
 */
interface TripApi {
    fun createTrip(
        contentType: String,
        id: String,
        authorization: String,
        origin: String,
        versions: List<Token>
    ): o_2<LogoutResponse>
}
