/*
 * Builds a domain Point from a position entity, passing its fields in constructor order.
 */
package app.mapper7

import co.garriren.city.transportation.data.entity.SetPositionPointsEntity
import co.garriren.city.transportation.domain.model.Point

fun SetPositionPointsEntity.toPoint() =
    Point(timestamp, lat, lng, radius, taskId)
