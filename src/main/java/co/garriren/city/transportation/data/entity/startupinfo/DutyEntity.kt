/*
 * One duty: task ID, role and service ID, each nullable because Gson leaves absent keys null
 * whatever the Kotlin type.
 */
package co.garriren.city.transportation.data.entity.startupinfo

import co.garriren.city.transportation.data.entity.RoleEntity
import com.google.gson.annotations.SerializedName

data class DutyEntity(
        @SerializedName("task_id")
        val taskId: Int?,
        @SerializedName("role")
        val role: RoleEntity?,
        @SerializedName("service_id")
        val serviceId: Int?
)
