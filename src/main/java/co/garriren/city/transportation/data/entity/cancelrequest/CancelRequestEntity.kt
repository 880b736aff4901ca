/*
 * Holds a cancel-request response whose JSON "data" key maps to a nullable, reassignable
 * DataCancelRequestEntity.
 */
package co.garriren.city.transportation.data.entity.cancelrequest

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class CancelRequestEntity(
        @SerializedName("data")
        var data: DataCancelRequestEntity?
) : ResponseEntity()
