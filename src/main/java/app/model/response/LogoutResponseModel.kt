/*
 * Wraps an optional LogoutModel under JSON key "data", extending ResponseBase.
 */
package app.model.response

import com.google.gson.annotations.SerializedName
import models.ResponseBase

data class LogoutResponseModel (
    @SerializedName("data") val data: LogoutModel?)
    : ResponseBase() {
}
