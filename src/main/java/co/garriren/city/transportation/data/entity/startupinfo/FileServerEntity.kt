/*
 * Holds the "server" string from the startup "file_server" object.
 */
package co.garriren.city.transportation.data.entity.startupinfo

import com.google.gson.annotations.SerializedName

data class FileServerEntity(
        @SerializedName("server")
        val server: String?
)
