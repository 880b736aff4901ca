package app.mapper2

import co.garriren.city.transportation.data.entity.servicetype.RegionEntity
import co.garriren.city.transportation.domain.model.Region

fun mapRegion(entity: RegionEntity): Region = Region(
    id = entity.id, title = entity.title,
    bound = entity.bound?.map { bounds -> bounds.map { it.toDouble() } }
)
