/*
 * Holds one area entry that Gson reads from the "id" and "name" keys.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class AreaRegionDataResponseEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?
)
