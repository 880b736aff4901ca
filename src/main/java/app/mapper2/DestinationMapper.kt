/*
 * Copies every listed DestinationEntity field into a domain Destination unchanged. DataMapper and
 * TaskTripMapper both call this, so a field added here reaches both.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.DestinationEntity
import co.garriren.city.transportation.domain.model.Destination

object DestinationMapper {
    fun toDestination(entity: DestinationEntity): Destination = Destination(
        id = entity.id,
        status = entity.status,
        price = entity.price,
        isFinal = entity.isFinal,
        switched = entity.switched,
        distance = entity.distance,
        duration = entity.duration,
        time = entity.time,
        route = entity.route,
        lat = entity.lat,
        lng = entity.lng,
        address = entity.address,
        step = entity.step,
        createdAt = entity.createdAt,
        currency = entity.currency
    )
}
