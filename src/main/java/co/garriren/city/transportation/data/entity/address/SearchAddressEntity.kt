/*
 * Top-level address search reply: the ResponseEntity base plus "data", whose list holds the
 * AddressEntity matches.
 */
package co.garriren.city.transportation.data.entity.address

import co.garriren.city.transportation.data.entity.ResponseEntity
import com.google.gson.annotations.SerializedName

data class SearchAddressEntity(
    @SerializedName("data") val data: DataSearchAddressEntity?
) : ResponseEntity()
