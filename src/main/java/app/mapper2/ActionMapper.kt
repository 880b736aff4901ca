/*
 * Converts the service-type action and key entities into domain models field by field, and mapKey
 * hands its nested actions to mapActions.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.servicetype.ActionsEntity
import co.garriren.city.transportation.data.entity.servicetype.KeyEntity
import co.garriren.city.transportation.domain.model.Actions
import co.garriren.city.transportation.domain.model.Key

fun mapActions(entity: ActionsEntity): Actions = Actions(
    origin = entity.origin, destination = entity.destination, reserve = entity.reserve,
    twoWay = entity.twoWay, date = entity.date, time = entity.time, members = entity.members
)

/**
 * A null actions entity stays null instead of becoming an empty Actions.
 */
fun mapKey(entity: KeyEntity): Key = Key(
    id = entity.id, actions = entity.actions?.let { mapActions(it) }
)
