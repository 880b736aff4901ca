/*
 * Gson model of a gender, read from "_id" and "name"; both may be null.
 */
package user.model2

import com.google.gson.annotations.SerializedName

data class GenderModel(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
)
