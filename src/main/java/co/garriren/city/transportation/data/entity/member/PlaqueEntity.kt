/*
 * Gson model of a plaque, holding city, code, text, color and country as nullable strings.
 */
package co.garriren.city.transportation.data.entity.member

import com.google.gson.annotations.SerializedName

/**
 * All five properties are var strings, so a JSON key missing from the payload leaves its value
 * null.
 */
data class PlaqueEntity(@SerializedName("city")
                        var city: String?,
                        @SerializedName("code")
                        var code: String?,
                        @SerializedName("text")
                        var text: String?,
                        @SerializedName("color")
                        var color: String?,
                        @SerializedName("country")
                        var country: String?)
