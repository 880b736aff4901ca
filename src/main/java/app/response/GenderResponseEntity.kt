/*
 * Response envelope whose nullable data field holds a GenderItemsEntity payload.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class GenderResponseEntity(
    @SerializedName("data")
    val data: GenderItemsEntity?
) : ApiResponse()
