/*
 * Adapts TripStore calls onto TripLocalDataSource, converting domain Point and CurrentTripInfo
 * values to and from their entity forms while holding no state of its own, so every result comes
 * straight from the data source.
 */
package app.repository2

import app.mapper7.toCurrentTripInfo
import app.mapper7.toPoint
import co.garriren.city.transportation.data.entity.CurrentTripInfoEntity
import co.garriren.city.transportation.data.entity.SetPositionPointsEntity
import co.garriren.city.transportation.domain.model.CurrentTripInfo
import co.garriren.city.transportation.domain.model.Point
import datasource.TripLocalDataSource
import repository2.TripStore

class LocalTripRepositoryImpl(
    val dataSourceLocal: TripLocalDataSource
) : TripStore {
    override fun findNearestPointIndex(lat: Double, lng: Double): Int {
        // Returns whatever count countPositionsNear reports for these coordinates, unchanged.
        return dataSourceLocal.countPositionsNear(lat, lng)
    }

    override fun clearTrip() {
        dataSourceLocal.clearPositions()
    }

    override fun setTripId(payment: String) {
        dataSourceLocal.setPayment(payment)
    }

    override fun getCurrentTrip(): CurrentTripInfo? {
        // A null from the data source, meaning no stored trip, stays null instead of being mapped.
        return dataSourceLocal.getCurrentTrip()?.toCurrentTripInfo()
    }

    override fun addPoint(point: Point) {
        // Copies each field of the point one to one, taskId included, so getPoints can later
        // select it by that task.
        dataSourceLocal.savePosition(
            SetPositionPointsEntity(
            timestamp = point.timestamp,
            lat = point.lat,
            lng = point.lng,
            radius = point.radius,
            taskId = point.taskId,
        ))
    }

    override fun saveCurrentTrip(currentTripInfo: CurrentTripInfo) {
        // Only area and payment are carried into the entity; other CurrentTripInfo fields are not
        // stored by this call.
        dataSourceLocal.saveCurrentTrip(CurrentTripInfoEntity(
            area = currentTripInfo.area,
            payment = currentTripInfo.payment
        ))
    }

    override fun getPoints(taskId: Int): List<Point> {
        return dataSourceLocal.getPositions(taskId).map { it.toPoint()}
    }

    override fun setTripServerId(taskId: Long?) {
        // Passes taskId, null included, straight to removePosition.
        dataSourceLocal.removePosition(taskId)
    }

}
