/*
 * Wraps TransportApi to fetch paged task lists and single task details, for both clients and
 * servants.
 */
package app.trips.remote

import app.provider3.ServerUrls
import app.remote2.TransportApi
import co.garriren.city.transportation.data.entity.taskslist.GetTasksEntity
import co.garriren.city.transportation.data.entity.tripdetail.GetDetailTaskEntity

class TaskCloudDataSource(private val apiWebService: TransportApi){

    suspend fun getClientTasks(
            page: Int
    ): GetTasksEntity {
        // Builds the full URL from the current base URL, so page 2 requests the base URL followed
        // by client/tasks?page=2.
        return apiWebService.getTaskListByUrl("${ServerUrls.instance.baseUrl()}client/tasks?page=$page")
    }

    suspend fun getClientTaskDetail(
            taskId: Int
    ): GetDetailTaskEntity {
        return apiWebService.getTaskDetail(taskId)
    }

    suspend fun getServantTasks(
            page: Int
    ): GetTasksEntity {
        return apiWebService.getTaskListByUrl("${ServerUrls.instance.baseUrl()}client/tasks/servants?page=$page")
    }

    suspend fun getServantTaskDetail(
            taskId: Int
    ): GetDetailTaskEntity {
        // Servant details use getTaskServants rather than getTaskDetail, and both take only the
        // task id.
        return apiWebService.getTaskServants(taskId)
    }

}
