/*
 * Profile response body: a ResponseEntity subtype whose data key wraps the user's ProfileEntity.
 */
package co.garriren.city.transportation.data.entity.profile

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class UserProfileEntity(
    @SerializedName("data")
    var data: DataUserProfileEntity?
): ResponseEntity()
