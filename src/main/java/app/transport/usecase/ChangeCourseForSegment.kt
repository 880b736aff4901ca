/*
 * Passes a trip id and a coordinate pair to TripRepository.updateCourse and returns the
 * ChangeCourse it produces; execute suspends for as long as that call does.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.ChangeCourse
import repository2.TripRepository

class ChangeCourseForSegment(private val tripRepository: TripRepository) :
        SuspendUseCase<ChangeCourse, ChangeCourseForSegment.Params>() {

    override suspend fun execute(inputs: Params): ChangeCourse =
            tripRepository.updateCourse(
                    inputs.tripId,
                    inputs.latitude,
                    inputs.longitude)

    class Params private constructor(val tripId: Int,
                 val latitude: Double,
                 val longitude: Double) {
        companion object {
            /**
             * This factory is the only way to build Params, because the constructor is private;
             * values pass through without checks.
             */
            fun create(tripId: Int,
                       latitude: Double,
                       longitude: Double): Params =
                    Params(tripId, latitude, longitude)
        }
    }
}
