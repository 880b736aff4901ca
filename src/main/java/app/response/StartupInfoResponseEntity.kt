/*
 * Wraps the startup info under the "data" key and extends ApiResponse.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class StartupInfoResponseEntity (
    @SerializedName("data") val data: StartupInfoEntity?
): ApiResponse()
