/*
 * Copies every field of a location entity into the domain Location one to one, with no conversion
 * or defaulting of null values.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.LocationEntity
import co.garriren.city.transportation.domain.model.Location

fun mapLocation(entity: LocationEntity): Location = Location(
    point = entity.point,
    distance = entity.distance,
    time = entity.time,
    route = entity.route,
    lat = entity.lat,
    lng = entity.lng
)
