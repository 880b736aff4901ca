/*
 * Envelope for a task point response: the shared ResponseEntity fields plus a mutable data
 * payload.
 */
package co.garriren.city.transportation.data.entity.taskpoint

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class TaskPointEntity(
    @SerializedName("data")
    var data: DataTaskPointEntity?
) : ResponseEntity()
