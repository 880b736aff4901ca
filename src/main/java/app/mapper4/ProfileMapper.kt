/*
 * Converts a ProfileEntity to the domain Profile. Plain fields are copied as they are, and the
 * nested language, roles and gender are passed to their own mappers. A null nested value stays
 * null, and roles are mapped one by one in list order.
 */
package app.mapper4

import co.garriren.city.transportation.domain.model.Profile
import co.garriren.city.transportation.data.entity.profile.ProfileEntity

internal fun ProfileEntity.toProfile(): Profile {
    return Profile(
        id = this.id,
        mobile = this.mobile,
        name = this.name,
        authId = this.authId,
        authToken = this.authToken,
        birthDate = this.birthDate,
        language = this.language?.toLanguage(),
        version = this.version,
        balance = this.balance,
        score = this.score,
        roles = this.roles?.map { it.toRole() },
        avatar = this.avatar,
        gender = this.gender?.toGender(),
        currency = this.currency
    )
}
