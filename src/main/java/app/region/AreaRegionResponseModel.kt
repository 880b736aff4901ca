/*
 * Gson response whose data key holds area region entries; data may be null.
 */
package app.region

import com.google.gson.annotations.SerializedName
import models.ResponseBase

data class AreaRegionResponseModel (
        @SerializedName("data") val data: List<AreaRegionDataResponseModel>?
) : ResponseBase()
