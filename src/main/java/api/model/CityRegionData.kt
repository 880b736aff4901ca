/*
 * One city entry, an id and a name, each read by Gson from its JSON key and possibly null.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class CityRegionData(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?
) {
    /**
     * Prints under the name CityRegionDataResponse, not the class name.
     */
    override fun toString(): String = "CityRegionDataResponse(id=$id, name=$name)"
}
