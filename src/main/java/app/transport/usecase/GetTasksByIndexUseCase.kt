/*
 * Passes the task id from Params to TaskRepository.getCompletedTasks and returns the GetTasks
 * result.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.GetTasks
import repository2.TaskRepository

class GetTasksByIndexUseCase(private val tasksRepository: TaskRepository) :
        SuspendUseCase<GetTasks, GetTasksByIndexUseCase.Params>() {

    /**
     * Calls getCompletedTasks, whereas GetTasksUseCase calls getTasks with the same Int task id.
     */
    override suspend fun execute(inputs: Params): GetTasks =
            tasksRepository.getCompletedTasks(inputs.taskId)

    class Params private constructor(val taskId: Int) {
        companion object {
            fun create(taskId: Int) = Params(taskId)
        }
    }
}
