/*
 * Holds one language record that Gson fills from JSON keys named like its fields; all five are
 * nullable, so a missing key stays null.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class LanguageEntity(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("locale")
    var locale: String?,
    @SerializedName("direction")
    var direction: String?,
    @SerializedName("key")
    var key: String?
)
