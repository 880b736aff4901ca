/*
 * Holds one role decoded from JSON: id, title, active flag and numeric type, each null when
 * absent.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class RoleEntity(
        @SerializedName("id")
        var id: Int?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("active")
        var active: Boolean?,
        @SerializedName("type")
        var type: Int?
)
