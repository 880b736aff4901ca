/*
 * Fetches a Global for a city and a position. execute hands the city id, latitude and longitude
 * held in GlobalInfoParams to the repository's fetchGlobal and returns its result.
 */
package app.cache.provider

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.Global
import repository2.TripRequestRepository

class FetchGlobalInfoUseCase(private val repository: TripRequestRepository) :
    SuspendUseCase<Global, FetchGlobalInfoUseCase.GlobalInfoParams>() {

    override suspend fun execute(parameters: GlobalInfoParams): Global {
        return repository.fetchGlobal(parameters.cityId, parameters.lat, parameters.lng)
    }

    /**
     * The private constructor leaves create as the only way to build these parameters, and no
     * value is checked.
     */
    class GlobalInfoParams private constructor(
        val cityId: Int, val lat: Double, val lng: Double
    ) {
        companion object {
            fun create(cityId: Int, lat: Double, lng: Double): GlobalInfoParams {
                return GlobalInfoParams(cityId, lat, lng)
            }
        }
    }
}
