package api2

import api.model.NewFeaturesResponse
import zx.o_2

/**
 * Five required String arguments; the result is wrapped in o_2 as NewFeaturesResponse.
 */
interface BookingApi {
    fun createBooking(
        numero: String,
        page: String,
        cookie: String,
        id: String,
        sign: String
    ): o_2<NewFeaturesResponse>
}
