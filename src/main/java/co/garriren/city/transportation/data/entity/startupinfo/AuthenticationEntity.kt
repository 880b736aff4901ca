/*
 * Startup "authentication" block: a transportation ID and a server string, each null when its key
 * is missing.
 */
package co.garriren.city.transportation.data.entity.startupinfo

import com.google.gson.annotations.SerializedName

data class AuthenticationEntity(
        @SerializedName("transportation_id")
        val transportationId: String?,
        @SerializedName("server")
        val server: String?
)
