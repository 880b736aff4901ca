/*
 * Holds one city entry that Gson reads from the "id" and "name" keys.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class CityRegionDataResponseEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?
)
