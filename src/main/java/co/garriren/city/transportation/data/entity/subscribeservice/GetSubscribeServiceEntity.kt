/*
 * Top-level response whose data object wraps the subscribed services, on top of whatever
 * ResponseEntity contributes as its superclass.
 */
package co.garriren.city.transportation.data.entity.subscribeservice

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class GetSubscribeServiceEntity(
    @SerializedName("data")
    val data: DataGetSubscribeServiceEntity?
) : ResponseEntity()
