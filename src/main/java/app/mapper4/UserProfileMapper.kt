/*
 * Maps the user-profile response entity to the domain UserProfile, reaching the profile through
 * the data wrapper and toProfile. When errorBody is present, that JSON is parsed and used instead,
 * for both the data and the status fields.
 */
package app.mapper4

import app.mapper2.JsonConverter
import co.garriren.city.transportation.data.entity.profile.DataUserProfileEntity
import co.garriren.city.transportation.data.entity.profile.UserProfileEntity
import co.garriren.city.transportation.domain.model.DataUserProfile
import co.garriren.city.transportation.domain.model.UserProfile

internal fun DataUserProfileEntity.toDataUserProfile(): DataUserProfile {
    return DataUserProfile(
        profile = this.profile?.toProfile()
    )
}

internal fun UserProfileEntity.toUserProfile(): UserProfile {
    // An error body carries its own serialized profile response, which takes precedence
    val entity = if (this.errorBody != null) {
        // Only one level is unwrapped. The parsed entity's own errorBody is copied into the result
        // but is not parsed again.
        JsonConverter.fromJson(this.errorBody!!, UserProfileEntity::class.java)
    } else {
        this
    }

    return UserProfile(
        data = entity.data?.toDataUserProfile()
    ).apply {
        this.error = entity.error
        this.code = entity.code
        this.message = entity.message
        this.errorBody = entity.errorBody
        this.showMessage = entity.showMessage
    }
}
