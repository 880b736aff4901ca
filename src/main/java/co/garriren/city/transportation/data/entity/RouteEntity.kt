/*
 * Carries a route's type and points, both kept as raw strings.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class RouteEntity(
        @SerializedName("type")
        val type: String?,
        @SerializedName("points")
        val points: String?
)
