/*
 * Gson maps a file server reply into an error flag, a code string and the fileName, and all three
 * are nullable.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class FileServerResultEntity(
        @SerializedName("error") val error: Boolean?,
        @SerializedName("code") val code: String?,
        @SerializedName("fileName") val fileName: String?
)
