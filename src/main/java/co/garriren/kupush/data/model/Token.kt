/*
 * Pairs a push token with its type, serialized by Gson as named.
 */
package co.garriren.kupush.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Token(
    @SerializedName("tokenType")
    var tokenType: String,
    @SerializedName("token")
    var token: String
)
