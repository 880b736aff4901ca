/*
 * Response envelope wrapping a GiftValueEntity, whose gifts list holds GiftEntity items.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class GiftResponseEntity(
    @SerializedName("data") val data: GiftValueEntity?
) : ApiResponse()
