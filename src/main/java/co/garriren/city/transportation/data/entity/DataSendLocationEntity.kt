/*
 * Gson maps a JSON payload into push message and driver lists plus one task, and any absent key
 * leaves its field null.
 */
package co.garriren.city.transportation.data.entity

import co.garriren.city.transportation.data.entity.task.TaskTripEntity
import com.google.gson.annotations.SerializedName

data class DataSendLocationEntity (
        @SerializedName("push_messages") var pushMessages: MutableList<PushMessageEntity>?,
        @SerializedName("drivers") var drivers: MutableList<DriverEntity>?,
        @SerializedName("task") val task: TaskTripEntity?)
