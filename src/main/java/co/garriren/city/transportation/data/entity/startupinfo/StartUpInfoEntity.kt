/*
 * Top-level startup-info response; extends ResponseEntity and adds the "data" object parsed into
 * DataStartUpInfoEntity.
 */
package co.garriren.city.transportation.data.entity.startupinfo

import co.garriren.city.transportation.data.entity.ResponseEntity
import com.google.gson.annotations.SerializedName

data class StartUpInfoEntity(
        @SerializedName("data")
        val data: DataStartUpInfoEntity?
): ResponseEntity()
