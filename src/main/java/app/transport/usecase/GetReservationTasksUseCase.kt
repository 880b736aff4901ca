/*
 * Fetches the tasks of a reservation trip by trip id from the trip repository in a suspending
 * call.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.ReservationTasks
import repository2.TripRepository

class GetReservationTasksUseCase(
    val tripRepository: TripRepository,
) : SuspendUseCase<ReservationTasks, GetReservationTasksUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs): ReservationTasks {
        return tripRepository.getReservationTasks(inputs.tripId)
    }

    class Inputs {
        companion object
        /**
         * Starts at 0 and must be set on the Inputs before execute runs.
         */
        var tripId: Int = 0
    }

}
