/*
 * Wraps one "duties" entry; the JSON key "active" fills activeDuty.
 */
package co.garriren.city.transportation.data.entity.startupinfo

import com.google.gson.annotations.SerializedName

data class ActiveDutyEntity(
        @SerializedName("active")
        val activeDuty: DutyEntity?
)
