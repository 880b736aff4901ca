/*
 * Maps the JSON "gifts" array onto the nullable Kotlin value list.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class GiftValueEntity(
    @SerializedName("gifts")
    val value: List<GiftEntity>?
)
