/*
 * Wraps the wallet info under the JSON "data" key and extends ApiResponse.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class WalletInfoResponseEntity(
    @SerializedName("data") val data: WalletInfoEntity?
): ApiResponse()
