/*
 * Holds the push "service_id", typed String, unlike DutyEntity's Int serviceId.
 */
package co.garriren.city.transportation.data.entity.startupinfo

import com.google.gson.annotations.SerializedName

data class PushServiceEntity(
        @SerializedName("service_id")
        val serviceId: String?
)
