/*
 * Fetches a Global from the repository's fetchGlobalNearby, passing the city id, latitude and
 * longitude held in GlobalParams in that order.
 */
package app.cache.provider

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.Global
import repository2.TripRequestRepository

class FetchGlobalUseCase(private val repository: TripRequestRepository) :
    SuspendUseCase<Global, FetchGlobalUseCase.GlobalParams>() {

    override suspend fun execute(parameters: GlobalParams): Global {
        return repository.fetchGlobalNearby(parameters.cityId, parameters.lat, parameters.lng)
    }

    /**
     * The private constructor leaves create as the only way to build GlobalParams, and it checks
     * no values.
     */
    class GlobalParams private constructor(
        val cityId: Int, val lat: Double, val lng: Double

    ) {
        companion object {
            fun create(cityId: Int, lat: Double, lng: Double): GlobalParams {
                return GlobalParams(cityId, lat, lng)
            }
        }
    }
}
