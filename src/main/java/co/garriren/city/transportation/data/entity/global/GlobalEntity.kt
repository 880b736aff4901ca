/*
 * Wraps the global payload under the JSON "data" key, alongside the fields inherited from
 * ResponseEntity.
 */
package co.garriren.city.transportation.data.entity.global

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

class GlobalEntity(
    @field:SerializedName("data")
    val data: DataGlobalEntity?
): ResponseEntity()
