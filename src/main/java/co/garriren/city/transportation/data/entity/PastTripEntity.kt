/*
 * Holds one past trip, with its name and address read from same-named JSON keys.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class PastTripEntity(
    @SerializedName(value = "name")
    var name: String?,
    @SerializedName(value = "address")
    var address: String?
)
