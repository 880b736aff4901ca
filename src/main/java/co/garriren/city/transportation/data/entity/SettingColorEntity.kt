/*
 * Gson reads and writes the JSON key background_color as backgroundColor, and all three styling
 * fields are nullable and reassignable.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class SettingColorEntity(
        @SerializedName("color") var color: String?,
        @SerializedName("background_color") var backgroundColor: String?,
        @SerializedName("bold") var bold: Boolean?)
