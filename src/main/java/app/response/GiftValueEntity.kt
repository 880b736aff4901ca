package app.response

import com.google.gson.annotations.SerializedName

internal data class GiftValueEntity(
    @SerializedName("gifts")
    val value: List<GiftEntity>?
)
