/*
 * Saves and deletes reservation trips in the local trip data source, building a
 * ReservationTripEntity from the domain ReservationTrip field by field.
 */
package app.repository2

import app.transportation.di.TripLocalDataSource
import co.garriren.city.transportation.data.entity.ReservationTripEntity
import co.garriren.city.transportation.domain.model.ReservationTrip
import repository2.ReservationStore

class ReservationTripRepositoryImpl(
    private val dataSource: TripLocalDataSource
) : ReservationStore {
    override fun saveReservationTrip(reservationTrip: ReservationTrip) {
        // Entity fields are positional: taskId, time, origin, destination, which must match the
        // constructor's order.
        dataSource.saveTrip(
            ReservationTripEntity(
                reservationTrip.taskId, reservationTrip.time,
                reservationTrip.origin, reservationTrip.destination
            )
        )
    }

    /**
     * Deletes by task id, the value saved as the entity's first field.
     */
    override fun removeReservationTrip(taskId: Int) {
        dataSource.deleteTripById(taskId)
    }
}
