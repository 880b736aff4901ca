/*
 * Carries a nullable list of strings from JSON key "data", extending ResponseBase.
 */
package app.model.response

import com.google.gson.annotations.SerializedName
import models.ResponseBase

data class NewFeaturesResponseModel (
    @SerializedName("data") val data: List<String>?)
    : ResponseBase() {
}
