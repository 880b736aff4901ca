/*
 * Fetches a task's detail by passing the task id from Params to TaskRepository.getTaskDetail and
 * returns its GetDetailTask.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.GetDetailTask
import repository2.TaskRepository

class GetServantTaskDetailUseCase(private val tasksRepository: TaskRepository) :
        SuspendUseCase<GetDetailTask, GetServantTaskDetailUseCase.Params>() {

    override suspend fun execute(inputs: Params): GetDetailTask = tasksRepository.getTaskDetail(inputs.taskId)

    /**
     * Carries only the task id; create builds it, because the constructor is private.
     */
    class Params private constructor(val taskId: Int) {
        companion object {
            fun create(taskId: Int) = Params(taskId)
        }
    }
}
