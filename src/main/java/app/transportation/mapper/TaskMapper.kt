/*
 * Copies a task list entity's id, creation time, origin address and destination into Tasks.
 */
package app.transportation.mapper

import co.garriren.city.transportation.data.entity.taskslist.TaskEntity
import co.garriren.city.transportation.domain.model.Tasks

fun TaskEntity.toTasks() = Tasks(
    id = id,
     createdAt = createdAt,
    originAddress = originAddress,
    destination = destination,

)
