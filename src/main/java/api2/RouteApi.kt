/*
 * Declares one route fetch from three strings that returns a Single of GiftResponse.
 */
package api2

import api.model.GiftResponse
import io.reactivex.Single

interface RouteApi {
    fun fetchRoute(
        workflow: String,
        platform: String,
        visitorTrackingId: String
    ): Single<GiftResponse>
}
