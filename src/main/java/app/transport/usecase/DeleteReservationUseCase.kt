/*
 * Synchronously removes a locally stored reservation trip by its id and returns nothing.
 */
package app.transport.usecase

import app.usecase.UseCase
import repository2.ReservationStore

class DeleteReservationUseCase(
    val localRepository: ReservationStore,
) : UseCase<Unit, DeleteReservationUseCase.Inputs>() {

    override fun execute(inputs: Inputs) {
        localRepository.removeReservationTrip(inputs.reservationId)

    }

    class Inputs() {
        companion object

        /**
         * Starts at 0 and must be assigned after construction, since Inputs takes no arguments.
         */
        var reservationId: Int = 0

    }
}
