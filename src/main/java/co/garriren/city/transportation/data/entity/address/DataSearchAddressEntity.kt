/*
 * Gson wrapper for the "address_list" array; a missing key gives null, not an empty list.
 */
package co.garriren.city.transportation.data.entity.address

import com.google.gson.annotations.SerializedName

data class DataSearchAddressEntity(
    @SerializedName("address_list") var addresses: List<AddressEntity>?
)
