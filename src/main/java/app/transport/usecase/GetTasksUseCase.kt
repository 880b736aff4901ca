/*
 * Passes the task id from Params to TaskRepository.getTasks and returns its GetTasks result,
 * suspending until the repository replies.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.GetTasks
import repository2.TaskRepository

class GetTasksUseCase(private val tasksRepository: TaskRepository) :
        SuspendUseCase<GetTasks, GetTasksUseCase.Params>() {

    override suspend fun execute(inputs: Params): GetTasks = tasksRepository.getTasks(inputs.taskId)

    /**
     * Holds only the id, and the private constructor forces callers to use create.
     */
    class Params private constructor(val taskId: Int) {
        companion object {
            fun create(taskId: Int) = Params(taskId)
        }
    }
}
