package app.repository2

import app.transportation.mapper.TaskDetailMapper
import app.transportation.mapper.TasksMapper
import app.trips.remote.PastTripCloudHolder
import co.garriren.city.transportation.domain.model.GetDetailTask
import co.garriren.city.transportation.domain.model.GetTasks
import repository2.TaskRepository

class PreviousTasksRepositoryImpl(
    private val tasksDataSourceFactory: PastTripCloudHolder,
) : TaskRepository {
    override suspend fun getServantTasks(id: Int): GetTasks =
        tasksDataSourceFactory.cloudPastTripDataSource.getServantTasks(id).let { TasksMapper.toGetTasks(it) }


    /**
     * Client-side list; getServantTasks reads the servant-side list, and both go through
     * TasksMapper.toGetTasks.
     */
    override suspend fun getTasks(id: Int): GetTasks =
        tasksDataSourceFactory.cloudPastTripDataSource.getClientTasks(id).let { TasksMapper.toGetTasks(it) }

    /**
     * The nullable detail comes straight from TaskDetailMapper, for both servant and client; this
     * class adds no null handling.
     */
    override suspend fun getServantTaskDetail(id: Int): GetDetailTask? =
        tasksDataSourceFactory.cloudPastTripDataSource.getServantTaskDetail(id).let { TaskDetailMapper.toGetDetailTask(it) }

    override suspend fun getTaskDetail(id: Int): GetDetailTask? =
        tasksDataSourceFactory.cloudPastTripDataSource.getClientTaskDetail(id).let { TaskDetailMapper.toGetDetailTask(it) }

}
