package app.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "_id" maps to id.
 */
data class GenderEntity(
    @SerializedName("_id") val id: String?,
    @SerializedName("name") val name: String?
) {
    override fun toString(): String = "GenderEntity(id=$id, name=$name)"
}
