/*
 * A BaseResponse whose data key Gson reads into a nullable list of AreaRegionData.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class AreaRegionResponse(
    @SerializedName("data")
    val data: List<AreaRegionData>?
) : BaseResponse()
