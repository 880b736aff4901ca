package app.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "_id" maps to id, and the printed name drops the 2.
 */
data class GenderEntity2(
    @SerializedName("_id") val id: String?,
    @SerializedName("name") val name: String?
) {
    override fun toString(): String = "GenderEntity(id=$id, name=$name)"
}
