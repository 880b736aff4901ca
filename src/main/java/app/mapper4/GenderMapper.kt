/*
 * Converts the data-layer gender entity to the domain Gender by copying its id and title
 * unchanged.
 */
package app.mapper4

import co.garriren.city.transportation.data.entity.profile.GenderEntity
import co.garriren.city.transportation.domain.model.Gender

internal fun GenderEntity.toGender(): Gender {
    return Gender(
        id = this.id,
        title = this.title
    )
}
