/*
 * Models an arrived response, mapping its JSON "data" key onto a read-only, nullable
 * DataArrivedEntity.
 */
package co.garriren.city.transportation.data.entity.changestatetask

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class ArrivedEntity(
        @SerializedName("data")
        val data: DataArrivedEntity?
) : ResponseEntity()
