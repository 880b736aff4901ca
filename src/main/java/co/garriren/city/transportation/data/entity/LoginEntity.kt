/*
 * Wraps a login response, and Gson reads its "data" object into DataUserLoginEntity.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class LoginEntity(
    @SerializedName("data")
    var data: DataUserLoginEntity?
) : ResponseEntity()
