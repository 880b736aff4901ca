/*
 * Declares four suspend task reads. Two return GetTasks and take a single Int, and two return
 * GetDetailTask for a taskId.
 */
package repository2

import co.garriren.city.transportation.domain.model.GetDetailTask
import co.garriren.city.transportation.domain.model.GetTasks

interface TaskRepository {
    suspend fun getTasks(
        isCountryCaptain: Int
    ): GetTasks

    suspend fun getTaskDetail(
        taskId: Int
    ): GetDetailTask

    suspend fun getCompletedTasks(
        index: Int
    ): GetTasks

    suspend fun getTaskDetailExtra(
        taskId: Int
    ): GetDetailTask
}
