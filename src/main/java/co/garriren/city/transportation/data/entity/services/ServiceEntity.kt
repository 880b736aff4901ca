package co.garriren.city.transportation.data.entity.services

import com.google.gson.annotations.SerializedName

/** A transportation service (taxi, delivery...) as the server sends it. */
data class ServiceEntity(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("active_task") val activeTask: Int?,
    @SerializedName("pin") val pin: String?
)
