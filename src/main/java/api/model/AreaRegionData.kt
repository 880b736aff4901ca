/*
 * One area entry, an id and a name, each read by Gson from its JSON key and possibly null.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class AreaRegionData(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?
) {
    /**
     * Prints under the name AreaRegionDataResponse, not the class name.
     */
    override fun toString(): String = "AreaRegionDataResponse(id=$id, name=$name)"
}
