package user.model2

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a region; unlike GenderModel, its id comes from "id".
 */
data class RegionModel(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
)
