/*
 * Reads the points stored locally for a stop id straight from the trip store, synchronously and
 * without suspending, and returns the list the store gives back.
 */
package app.transport.usecase

import app.usecase.UseCase
import co.garriren.city.transportation.domain.model.Point
import repository2.TripStore

class GetLocalPointsUseCase(
    val localRepository: TripStore,
) : UseCase<List<Point>, GetLocalPointsUseCase.Inputs>() {

    override fun execute(inputs: Inputs): List<Point> {
        return localRepository.getPoints(inputs.stopId)
    }

    class Inputs(val stopId: Int) {
        companion object {
            fun create(stopId: Int): Inputs = Inputs(stopId)
        }
    }

}
