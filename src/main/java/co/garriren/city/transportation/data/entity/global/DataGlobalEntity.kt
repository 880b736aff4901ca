/*
 * Holds the global response payload, whose JSON "push_messages" array Gson reads into a nullable
 * list.
 */
package co.garriren.city.transportation.data.entity.global

import co.garriren.city.transportation.data.entity.PushMessageEntity

import com.google.gson.annotations.SerializedName

data class DataGlobalEntity(
    @field:SerializedName("push_messages")
    val pushMessage: List<PushMessageEntity>?
)
