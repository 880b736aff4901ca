package co.garriren.city.messenger.data.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson shape of a push: a nullable type string plus untyped data. Gson fills Any with maps, lists
 * or primitives.
 */
@Keep
internal data class NewPushEntity(
    @SerializedName("pushType") val pushType: String?,
    @SerializedName("data") val data: Any?,
)
