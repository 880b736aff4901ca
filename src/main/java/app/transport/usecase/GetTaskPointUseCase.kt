/*
 * Gets the task point for a trip from the trip repository in a suspending call, passing the trip
 * id and maps of start and end points, and returns the TaskPoint result as is.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.TaskPoint
import repository2.TripRepository

class GetTaskPointUseCase(
    val tripRepository: TripRepository,
) : SuspendUseCase<TaskPoint, GetTaskPointUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs): TaskPoint {
        return tripRepository.getTaskPoint(inputs.tripId, inputs.startPoints, inputs.endPoints)
    }

    /**
     * All three values may be null and are forwarded unchecked.
     */
    class Inputs(
        val tripId: Int?,
        val startPoints: Map<String, Double>?,
        val endPoints: Map<String, Double>?
    ) {
        companion object {
            fun create(
                tripId: Int?,
                startPoints: Map<String, Double>?,
                endPoints: Map<String, Double>?
            ): Inputs = Inputs(tripId, startPoints, endPoints)
        }
    }

}
