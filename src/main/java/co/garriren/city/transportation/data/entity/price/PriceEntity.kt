/*
 * Price response body: a ResponseEntity subtype whose data key holds a DataPriceEntity.
 */
package co.garriren.city.transportation.data.entity.price

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class PriceEntity(
    @SerializedName("data")
    var data: DataPriceEntity?
): ResponseEntity()
