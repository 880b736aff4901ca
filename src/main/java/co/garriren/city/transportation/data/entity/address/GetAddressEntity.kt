/*
 * Top-level get-address reply: the ResponseEntity base plus a "data" object parsed into
 * DataGetAddressEntity, null if absent.
 */
package co.garriren.city.transportation.data.entity.address

import co.garriren.city.transportation.data.entity.ResponseEntity
import com.google.gson.annotations.SerializedName

data class GetAddressEntity(
    @SerializedName("data") val data: DataGetAddressEntity?
) : ResponseEntity()
