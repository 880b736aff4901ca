package datasource

import co.garriren.city.transportation.data.entity.CurrentTripInfoEntity
import co.garriren.city.transportation.data.entity.SetPositionPointsEntity
import co.garriren.city.transportation.data.local.db.TransportationDatabase

/**
 * The current trip row and the trip's recorded positions, over transportation.db's
 * currentTripDao and positionPointsDao.
 */
class TripLocalDataSource(private val transportationDatabase: TransportationDatabase) {

    fun countPositionsNear(lat: Double, lng: Double): Int =
        transportationDatabase.positionPointsDao().findNearestPointIndex(lat, lng)

    fun clearPositions() = transportationDatabase.positionPointsDao().clearPositionPoints()

    fun setPayment(payment: String) {
        val trip: CurrentTripInfoEntity? = transportationDatabase.currentTripDao().getCurrentTrip()
        transportationDatabase.currentTripDao().setCurrentTrip(CurrentTripInfoEntity(trip?.area ?: "", payment))
    }

    fun getCurrentTrip(): CurrentTripInfoEntity? = transportationDatabase.currentTripDao().getCurrentTrip()

    fun savePosition(point: SetPositionPointsEntity) = transportationDatabase.positionPointsDao().addPositionPoint(point)

    fun saveCurrentTrip(trip: CurrentTripInfoEntity) = transportationDatabase.currentTripDao().setCurrentTrip(trip)

    fun getPositions(taskId: Int): List<SetPositionPointsEntity> =
        transportationDatabase.positionPointsDao().getPositionPoints(taskId).orEmpty()

    fun removePosition(timestamp: Long?) {
        timestamp?.let { transportationDatabase.positionPointsDao().deletePositionPoint(it) }
    }
}
