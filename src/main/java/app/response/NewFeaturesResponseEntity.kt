/*
 * Response whose data is a nullable list of plain strings.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class NewFeaturesResponseEntity(
    @SerializedName("data")
    val data: List<String>?
) : ApiResponse()
