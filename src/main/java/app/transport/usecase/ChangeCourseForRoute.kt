/*
 * Sends a course change for a trip through TripRepository.adjustCourse, passing the trip id,
 * latitude and longitude from Params and returning the resulting ChangeCourse.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.ChangeCourse
import repository2.TripRepository

class ChangeCourseForRoute(private val tripRepository: TripRepository) :
        SuspendUseCase<ChangeCourse, ChangeCourseForRoute.Params>() {

    /**
     * Calls adjustCourse, while the other course-change use cases call updateCourse or
     * changeCourse, so swapping the call changes which repository operation runs.
     */
    override suspend fun execute(inputs: Params): ChangeCourse =
            tripRepository.adjustCourse(
                    inputs.tripId,
                    inputs.latitude,
                    inputs.longitude)

    class Params private constructor(val tripId: Int,
                 val latitude: Double,
                 val longitude: Double) {
        companion object {
            fun create(tripId: Int,
                       latitude: Double,
                       longitude: Double) = Params(tripId, latitude, longitude)
        }
    }
}
