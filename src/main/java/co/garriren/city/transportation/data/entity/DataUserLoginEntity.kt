/*
 * Gson maps the JSON "user" object into a ProfileEntity, which is null when the key is absent.
 */
package co.garriren.city.transportation.data.entity

import co.garriren.city.transportation.data.entity.profile.ProfileEntity
import com.google.gson.annotations.SerializedName

data class DataUserLoginEntity (
    @SerializedName("user") var user: ProfileEntity?
)
