/*
 * Models an accept response, mapping its JSON "data" key onto a read-only, nullable
 * DataAcceptEntity.
 */
package co.garriren.city.transportation.data.entity.changestatetask

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class AcceptEntity(
        @SerializedName("data")
        val data: DataAcceptEntity?
) : ResponseEntity()
