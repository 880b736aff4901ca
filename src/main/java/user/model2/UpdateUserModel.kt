package user.model2

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped set of user profile fields, all nullable. Gender and region nest GenderModel and
 * RegionModel, while birthDay, nationalCode and avatar are plain strings.
 */
data class UpdateUserModel (
     @SerializedName("name") val name: String?,
     @SerializedName("gender") val gender : GenderModel?,
     @SerializedName("birthDay") val birthDay: String?,
     @SerializedName("region") val region: RegionModel?,
     @SerializedName("nationalCode") val nationalCode: String?,
     @SerializedName("avatar") val avatar: String?,
     @SerializedName("biography") val biography: String?,
)
