/*
 * Builds a domain Stop from a StopEntity by copying price, time and startTime unchanged, and
 * TaskTripMapper uses it.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.task.StopEntity
import co.garriren.city.transportation.domain.model.Stop

object StopMapper {
    fun toStop(entity: StopEntity): Stop = Stop(
        price = entity.price,
        time = entity.time,
        startTime = entity.startTime
    )
}
