/*
 * Holds a verification record that Gson maps to and from JSON, each property bound to the key
 * named in its SerializedName annotation; every property is nullable and mutable.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class VerificationEntity(
        @SerializedName("id")
        var id: Int? = 0,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("code")
        var code: String? = null,
        @SerializedName("description")
        var description: String? = "",
        @SerializedName("level")
        var level: String? = null,
        @SerializedName("docs")
        var docs: List<String>? = null,
        @SerializedName("user")
        var user: UserEntity? = null
)
