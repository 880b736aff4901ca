/*
 * Sends trip saves and deletions by id to the DAO returned by the database's fourthDao(). It adds
 * no logic or threading of its own.
 */
package app.transportation.di

import co.garriren.city.transportation.data.entity.ReservationTripEntity
import co.garriren.city.transportation.data.local.db.TransportationDatabase

class TripLocalDataSource(private val transportationDatabase: TransportationDatabase) {

    fun saveTrip(trip: ReservationTripEntity) {
        transportationDatabase.fourthDao().saveTrip(trip)
    }

    fun deleteTripById(tripId: Int) {
        transportationDatabase.fourthDao().deleteTripById(tripId)
    }
}
