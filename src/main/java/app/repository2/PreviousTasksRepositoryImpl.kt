/*
 * Adapts the past-trip cloud source to TaskRepository: each suspend method forwards its id
 * unchanged to one call on clientTaskCloudData and maps the response to a domain model. The two
 * list methods map with toGetTasks and the two detail methods with toGetDetailTask. No state is
 * kept between calls.
 */
package app.repository2

import app.transportation.mapper.toGetDetailTask
import app.transportation.mapper.toGetTasks
import app.trips.remote.PastTripCloudHolder
import co.garriren.city.transportation.domain.model.GetDetailTask
import co.garriren.city.transportation.domain.model.GetTasks
import repository2.TaskRepository

class PreviousTasksRepositoryImpl(
    private val tasksDataSourceFactory: PastTripCloudHolder,
) : TaskRepository {
    /**
     * Reads the servant task list; getCompletedTasks is the method that calls getClientTasks.
     */
    override suspend fun getTasks(id: Int): GetTasks =
        tasksDataSourceFactory.clientTaskCloudData.getServantTasks(id).let { it.toGetTasks() }


    override suspend fun getCompletedTasks(id: Int): GetTasks =
        tasksDataSourceFactory.clientTaskCloudData.getClientTasks(id).let { it.toGetTasks() }

    /**
     * Servant detail; getTaskDetailExtra reads the client detail instead.
     */
    override suspend fun getTaskDetail(id: Int): GetDetailTask =
        tasksDataSourceFactory.clientTaskCloudData.getServantTaskDetail(id).let { it.toGetDetailTask() }

    override suspend fun getTaskDetailExtra(id: Int): GetDetailTask =
        tasksDataSourceFactory.clientTaskCloudData.getClientTaskDetail(id).let { it.toGetDetailTask() }

}
