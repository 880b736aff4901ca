package api2

import api.model.GiftResponse
import zx.o_2

interface RouteApi {
    fun fetchRoute(
        workflow: String,
        platform: String,
        visitorTrackingId: String
    ): o_2<GiftResponse>
}
