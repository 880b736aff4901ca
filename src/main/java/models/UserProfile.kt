/*
 * Mutable Gson-mapped user profile. It has a no-argument constructor, so every field starts as
 * null and stays null when the JSON leaves it out.
 */
package models

import app.region.CityRegionDataResponseModel
import com.google.gson.annotations.SerializedName

class UserProfile {
    @SerializedName("name") var name: String? = null
    /**
     * Gender and region are nested objects, and each is parsed with its own mapped type.
     */
    @SerializedName("gender") var gender: GenderModel? = null
    @SerializedName("birthDay") var birthDay: String? = null
    @SerializedName("region") var region: CityRegionDataResponseModel? = null
    @SerializedName("nationalCode") var nationalCode: String? = null
    @SerializedName("avatar") var avatar: String? = null
    @SerializedName("biography") var biography: String? = null
}
