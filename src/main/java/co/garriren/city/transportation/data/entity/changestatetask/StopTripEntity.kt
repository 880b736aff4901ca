/*
 * Models a stop-trip response whose JSON "data" key fills a mutable, nullable DataStopTripEntity.
 */
package co.garriren.city.transportation.data.entity.changestatetask

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class StopTripEntity(
        @SerializedName("data")
        var data: DataStopTripEntity?
) : ResponseEntity()
