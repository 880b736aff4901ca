/*
 * Pairs a city with a number, both nullable strings that Gson maps to matching JSON keys.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class SupportEntity(
        @SerializedName("city") val city: String?,
        @SerializedName("number") val number: String?)
