/*
 * Wraps the list of area entries under the JSON "data" key and extends ApiResponse.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class AreaRegionResponseEntity(
    @SerializedName("data") val data: List<AreaRegionDataResponseEntity>?
): ApiResponse()
