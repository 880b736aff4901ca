/*
 * Declares position point operations: nullable lookup by optional key, add, delete by id, clear,
 * and the nearest point's index for given coordinates.
 */
package app.database2

import co.garriren.city.transportation.data.entity.SetPositionPointsEntity

interface PositionPointsView {
    fun getPositionPoints(key: Int?): List<SetPositionPointsEntity>?
    fun addPositionPoint(entity: SetPositionPointsEntity)
    fun deletePositionPoint(id: Long)
    fun clearPositionPoints()
    fun findNearestPointIndex(lat: Double, lon: Double): Int
}
