/*
 * Wraps the discount payload under the JSON "data" key and extends ApiResponse.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class DiscountResponseEntity(
    @SerializedName("data") val data: DiscountValueEntity?
): ApiResponse()
