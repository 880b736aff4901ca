/*
 * Maps the person tied to a transaction through whoActed from JSON, with full_name landing in
 * name.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

/**
 * The id here is a nullable string, unlike the Int ids of the other entities.
 */
data class UserEntity(
    @SerializedName("avatar")
    var avatar: String? = null,

    @SerializedName("full_name")
    var name: String? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("mobile")
    var mobile: String? = null,

    @SerializedName("id")
    var id: String? = null
)
