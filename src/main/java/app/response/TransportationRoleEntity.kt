/*
 * Describes one transportation role by its id and flag, along with its nested list of services.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class TransportationRoleEntity (
    @SerializedName("id") val id: Int?,
    @SerializedName("flag") val flag: String?,
    @SerializedName("services") val services: ArrayList<TransportationServiceEntity>?
)
