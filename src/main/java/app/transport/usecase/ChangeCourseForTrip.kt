/*
 * Forwards a trip id and position to TripRepository.changeCourse and returns its ChangeCourse.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.ChangeCourse
import repository2.TripRepository

class ChangeCourseForTrip(private val tripRepository: TripRepository) :
        SuspendUseCase<ChangeCourse, ChangeCourseForTrip.Params>() {

    override suspend fun execute(inputs: Params): ChangeCourse =
            tripRepository.changeCourse(inputs.tripId, inputs.latitude, inputs.longitude)


    /**
     * Params is immutable and built only via create; the argument order matches the order
     * changeCourse receives them: trip id, latitude, longitude.
     */
    class Params private constructor(val tripId: Int, val latitude: Double, val longitude: Double) {
        companion object {
            fun create(tripId: Int, latitude: Double, longitude: Double) = Params(tripId, latitude, longitude)
        }
    }
}
