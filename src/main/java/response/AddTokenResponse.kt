package response

import com.google.gson.annotations.SerializedName

/** The push service's answer to a token registration. */
data class AddTokenResponse(
    @SerializedName("error") val error: Boolean?,
    @SerializedName("code") val code: Int?
)
