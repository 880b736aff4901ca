/*
 * Models an end response whose JSON "data" key fills a mutable, nullable DataEndEntity.
 */
package co.garriren.city.transportation.data.entity.changestatetask

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class EndEntity(
        @SerializedName("data")
        var data: DataEndEntity?
) : ResponseEntity()
