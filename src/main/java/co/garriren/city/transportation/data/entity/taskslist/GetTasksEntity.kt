/*
 * Envelope for a task list response, extending ResponseEntity with a mutable data payload.
 */
package co.garriren.city.transportation.data.entity.taskslist

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class GetTasksEntity(
    @SerializedName("data")
    var data: DataTasksEntity?
) : ResponseEntity()
