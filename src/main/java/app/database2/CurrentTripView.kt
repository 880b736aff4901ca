/*
 * Declares how the current trip is read, replaced, cleared and given a status string.
 */
package app.database2

import co.garriren.city.transportation.data.entity.CurrentTripInfoEntity

interface CurrentTripView {
    fun getCurrentTrip(): CurrentTripInfoEntity
    fun setCurrentTrip(trip: CurrentTripInfoEntity)
    fun clearCurrentTrip()
    fun setTripStatus(status: String)
}
