/*
 * Extends ResponseEntity with the data key; the task itself sits at data.detail.
 */
package co.garriren.city.transportation.data.entity.tripdetail

import co.garriren.city.transportation.data.entity.ResponseEntity
import com.google.gson.annotations.SerializedName

data class GetDetailTaskEntity(
        @SerializedName("data")
        var data: DataTaskDetailEntity?): ResponseEntity()
