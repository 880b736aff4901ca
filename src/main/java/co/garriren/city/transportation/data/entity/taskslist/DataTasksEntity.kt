/*
 * Data payload of a task list response: one page of tasks plus its pagination info.
 */
package co.garriren.city.transportation.data.entity.taskslist

import com.google.gson.annotations.SerializedName

data class DataTasksEntity(
    @SerializedName("tasks")
    var tasks: List<TaskEntity>?,
    @SerializedName("paginate")
    val paginate: PaginateEntity?
)
