package api2

import api.model.EmptyResponse
import zx.o_2

/**
 * Three required String inputs; the result type is EmptyResponse, wrapped in o_2.
 */
interface LocationApi {
    fun fetchLocation(
        email: String,
        phone: String,
        fp: String
    ): o_2<EmptyResponse>
}
