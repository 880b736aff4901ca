/*
 * Top-level set-position response; extends ResponseEntity and adds the "data" object holding the
 * returned task.
 */
package co.garriren.city.transportation.data.entity.startupinfo

import co.garriren.city.transportation.data.entity.ResponseEntity
import co.garriren.city.transportation.data.entity.setposition.DataSetPositionEntity
import com.google.gson.annotations.SerializedName

data class SetPositionEntity(
        @SerializedName("data")
        val data: DataSetPositionEntity?
): ResponseEntity()
