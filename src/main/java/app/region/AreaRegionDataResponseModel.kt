/*
 * Gson maps the JSON id and name keys here; either is null when absent.
 */
package app.region

import com.google.gson.annotations.SerializedName

data class AreaRegionDataResponseModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?
)
