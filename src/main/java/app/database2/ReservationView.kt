/*
 * Declares showing a reservation and setting its integer state.
 */
package app.database2

import co.garriren.city.transportation.data.entity.ReservationTripEntity

interface ReservationView {
    fun showReservation(reservation: ReservationTripEntity)
    fun setReservationState(state: Int)
}
