/*
 * Builds a domain Driver from a DriverEntity, converting location through AddressMapper.toPosition
 * and each service type through ServiceTypeMapper; either one stays null if it is missing.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.DriverEntity
import co.garriren.city.transportation.domain.model.Driver

object DriverMapper {
    fun toDriver(entity: DriverEntity): Driver = Driver(
        id = entity.id,
        distance = entity.distance,
        location = entity.location?.let { AddressMapper.toPosition(it) },
        serviceTypes = entity.serviceTypes?.map { ServiceTypeMapper.toServiceType(it) }
    )
}
