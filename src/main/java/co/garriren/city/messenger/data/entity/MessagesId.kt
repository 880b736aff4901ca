package co.garriren.city.messenger.data.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep protects the class from shrinking, and SerializedName pins the JSON key to "ids".
 */
@Keep
internal data class MessagesId(
    @SerializedName("ids") val ids: ArrayList<String>,
)
