package co.garriren.city.transportation.data.entity.servicetype

import com.google.gson.annotations.SerializedName

/** A service type's key and the request parts it switches on. */
data class KeyEntity(
    @SerializedName("id") val id: String?,
    @SerializedName("actions") val actions: ActionsEntity?
)
