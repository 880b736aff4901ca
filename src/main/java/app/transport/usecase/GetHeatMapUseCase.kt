/*
 * Fetches a HeatMap for one zone by suspending on AppRepository.getHeatMap with the zoneId from
 * Params; the expression-bodied execute adds no mapping or checks.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.AppRepository
import co.garriren.city.transportation.domain.model.HeatMap

class GetHeatMapUseCase(private val transportationRepository: AppRepository) : SuspendUseCase<HeatMap, GetHeatMapUseCase.Params>() {

    override suspend fun execute(params: Params): HeatMap = transportationRepository.getHeatMap(params.zoneId)

    class Params private constructor(
        val zoneId: Int
    ) {
        companion object {
            fun create(zoneId: Int): Params {
                return Params(zoneId)
            }
        }
    }

}
