/*
 * Cancels a trip request through the repository. Callers build CancelRequestParams with create,
 * and execute passes its request id, latitude, longitude and radius to cancelRequest in that
 * order, returning the CancelRequest it yields.
 */
package app.cache.provider

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.CancelRequest
import repository2.TripRequestRepository

class CancelRequestUseCase(
    private val repository: TripRequestRepository
) : SuspendUseCase<CancelRequest, CancelRequestUseCase.CancelRequestParams>() {

    override suspend fun execute(parameters: CancelRequestParams): CancelRequest {
        return repository.cancelRequest(
            parameters.requestId,
            parameters.lat,
            parameters.lng,
            parameters.radius
        )
    }

    /**
     * The constructor is private, so create is the only way to build these parameters, and it
     * checks none of the values.
     */
    class CancelRequestParams private constructor(
        val requestId: Int,
        val lat: Double,
        val lng: Double,
        val radius: Int
    ) {
        companion object {
            fun create(
                requestId: Int,
                lat: Double,
                lng: Double,
                radius: Int
            ): CancelRequestParams {
                return CancelRequestParams(requestId, lat, lng, radius)
            }
        }
    }
}
