/*
 * Synchronously saves a whole ReservationTrip object to the local reservation store and returns
 * nothing; DeleteReservationUseCase removes a stored one from the same store by id.
 */
package app.transport.usecase

import app.usecase.UseCase
import co.garriren.city.transportation.domain.model.ReservationTrip
import repository2.ReservationStore

class SaveReservationTripUseCase(
    val localRepository: ReservationStore
) : UseCase<Unit, SaveReservationTripUseCase.Inputs>() {

    override fun execute(inputs: Inputs) {
        localRepository.saveReservationTrip(inputs.reservationTrip)
    }

    class Inputs(val reservationTrip: ReservationTrip) {
        companion object {
            fun create(reservationTrip: ReservationTrip): Inputs = Inputs(reservationTrip)
        }
    }


}
