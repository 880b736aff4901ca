/*
 * Saves a ReservationTrip and removes one by its Int id, synchronously.
 */
package repository2

import co.garriren.city.transportation.domain.model.ReservationTrip

interface ReservationStore {
    fun saveReservationTrip(
        trip: ReservationTrip
    )

    fun removeReservationTrip(id: Int)
}
