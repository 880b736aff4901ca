/*
 * Holds a push message body that Gson decodes from JSON; each key fills a nullable field, so an
 * absent key leaves it null. One message may carry a request, a task and a notification together.
 */
package co.garriren.city.transportation.data.entity

import co.garriren.city.transportation.data.entity.task.TaskTripEntity

import com.google.gson.annotations.SerializedName

data class PushMessageEntity(
        @SerializedName("type")
        var type: Int?,
        @SerializedName("request")
        var request: RequestEntity?,
        @SerializedName("task")
        var task: TaskTripEntity?,
        @SerializedName("gryng")
        var gryng: Int?,
        // entity for push notification data
        @SerializedName("notification")
        val notification: NotificationEntity?)
