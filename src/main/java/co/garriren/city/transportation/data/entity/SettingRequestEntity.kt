/*
 * Holds a single nullable ttw integer, which Gson serializes under the key ttw.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class SettingRequestEntity(
        @SerializedName("ttw") val ttw: Int?)
