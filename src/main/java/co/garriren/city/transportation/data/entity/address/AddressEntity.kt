/*
 * Gson model of one address result: its text, a PositionEntity and a distance, each left null when
 * its JSON key is absent.
 */
package co.garriren.city.transportation.data.entity.address

import co.garriren.city.transportation.data.entity.PositionEntity
import com.google.gson.annotations.SerializedName

data class AddressEntity(
    @SerializedName("address") val address: String?,
    @SerializedName("position") val position: PositionEntity?,
    @SerializedName("distance") val distance: Double?
)
