/*
 * Reports a trip's position by passing the trip id, coordinate, accuracy and a list of points to
 * TripRepository.setPosition, and returns the SetPosition result. Params is immutable and built
 * only through create.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.Point
import co.garriren.city.transportation.domain.model.SetPosition
import repository2.TripRepository

class SetPositionUseCase(private val tripRepository: TripRepository) : SuspendUseCase<SetPosition, SetPositionUseCase.Params>() {
    override suspend fun execute(inputs: Params): SetPosition = tripRepository.setPosition(
            inputs.tripId,
            inputs.latitude,
            inputs.longitude,
            inputs.accuracy,
            inputs.points)

    /**
     * Accuracy is a Float while the coordinates are Doubles; the points list is kept as passed,
     * and create checks none of the values.
     */
    class Params private constructor(val tripId: Int,
                 val latitude: Double,
                 val longitude: Double,
                 val accuracy: Float,
                 val points: List<Point>) {

        companion object {
            fun create(tripId: Int,
                       latitude: Double,
                       longitude: Double,
                       accuracy: Float,
                       points: List<Point>): Params =
                    Params(tripId, latitude, longitude, accuracy, points)
        }
    }
}
