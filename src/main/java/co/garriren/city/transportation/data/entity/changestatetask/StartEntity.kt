/*
 * Models a start response, mapping its JSON "data" key onto a read-only, nullable DataStartEntity.
 */
package co.garriren.city.transportation.data.entity.changestatetask

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class StartEntity(
        @SerializedName("data")
        val data: DataStartEntity?
) : ResponseEntity()
