/*
 * Gson reads a response's "data" object into DataSupportNumber, extending ResponseEntity.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class GetSupportNumberEntity(
    @SerializedName("data")
    var data: DataSupportNumber?
) : ResponseEntity()
