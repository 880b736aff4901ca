/*
 * Wraps the profile object found under a profile response's data key.
 */
package co.garriren.city.transportation.data.entity.profile

import com.google.gson.annotations.SerializedName

data class DataUserProfileEntity(
    @SerializedName("profile")
    var profile: ProfileEntity?
)
