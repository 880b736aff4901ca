/*
 * Inner payload of a get-address reply: an address string and its PositionEntity, both nullable,
 * as a plain class without data-class equality.
 */
package co.garriren.city.transportation.data.entity.address

import co.garriren.city.transportation.data.entity.PositionEntity
import com.google.gson.annotations.SerializedName

class DataGetAddressEntity(
    @SerializedName("address") val address: String?,
    @SerializedName("position") val position: PositionEntity?
)
