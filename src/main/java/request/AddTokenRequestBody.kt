package request

import co.garriren.kupush.data.model.Token
import com.google.gson.annotations.SerializedName

/** The push tokens of one app to register with the push service. */
data class AddTokenRequestBody(
    @SerializedName("appId") val appId: String,
    @SerializedName("tokens") val tokens: List<Token>
)
