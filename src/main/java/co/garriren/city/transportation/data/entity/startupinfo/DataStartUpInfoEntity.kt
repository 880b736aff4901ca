/*
 * Body of the startup response's "data" object, grouping authentication, duties, reserved tasks,
 * file server and push settings. Some property names differ from their keys ("reserved",
 * "file_server"), so the SerializedName strings, not the property names, must match the JSON.
 */
package co.garriren.city.transportation.data.entity.startupinfo

import co.garriren.city.transportation.data.entity.task.TaskTripEntity
import com.google.gson.annotations.SerializedName

data class DataStartUpInfoEntity(
        @SerializedName("authentication")
        val authentication: AuthenticationEntity?,
        @SerializedName("duties")
        val duties: List<ActiveDutyEntity>?,
        @SerializedName("reserved")
        val reservedTasks: List<TaskTripEntity>?,
        @SerializedName("file_server")
        val fileServerEntity: FileServerEntity?,
        @SerializedName("push")
        val push: PushServiceEntity?
)
