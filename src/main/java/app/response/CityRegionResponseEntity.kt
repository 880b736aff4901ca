/*
 * Wraps the list of city entries under the JSON "data" key and extends ApiResponse.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class CityRegionResponseEntity(
    @SerializedName("data") val data: List<CityRegionDataResponseEntity>?
): ApiResponse()
