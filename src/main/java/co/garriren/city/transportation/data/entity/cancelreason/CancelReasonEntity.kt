/*
 * Top-level cancel-reason reply: the ResponseEntity base plus a nullable "data" holding the reason
 * list.
 */
package co.garriren.city.transportation.data.entity.cancelreason

import co.garriren.city.transportation.data.entity.ResponseEntity
import com.google.gson.annotations.SerializedName

data class CancelReasonEntity(
    @SerializedName("data") val data: CancelReasonDataEntity?
) : ResponseEntity()
