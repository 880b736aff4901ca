/*
 * Converts a RoleEntity to the domain Role by copying its id, title, active flag and type without
 * change.
 */
package app.mapper4

import co.garriren.city.transportation.data.entity.RoleEntity
import co.garriren.city.transportation.domain.model.Role

internal fun RoleEntity.toRole(): Role {
    return Role(
        id = this.id,
        title = this.title,
        active = this.active,
        type = this.type
    )
}
