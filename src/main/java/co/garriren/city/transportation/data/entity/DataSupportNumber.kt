/*
 * Gson maps the JSON "support" object into a SupportEntity, which stays null when the key is
 * absent.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class DataSupportNumber(
    @SerializedName("support") val support: SupportEntity?
)
