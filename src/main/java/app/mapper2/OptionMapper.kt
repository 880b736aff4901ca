/*
 * Copies an option entity's id, type, title and price into the domain Option unchanged.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.servicetype.OptionEntity
import co.garriren.city.transportation.domain.model.Option

fun mapOption(entity: OptionEntity): Option = Option(
    id = entity.id, type = entity.type, title = entity.title, price = entity.price
)
