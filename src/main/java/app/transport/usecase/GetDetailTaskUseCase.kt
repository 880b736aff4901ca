/*
 * Fetches extra detail for one task by id from the task repository in a suspending call and
 * returns the GetDetailTask result as is; Inputs only wraps the task id.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.GetDetailTask
import repository2.TaskRepository

class GetDetailTaskUseCase(
    val tasksRepository: TaskRepository,
) : SuspendUseCase<GetDetailTask, GetDetailTaskUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs): GetDetailTask {
        return tasksRepository.getTaskDetailExtra(inputs.taskId)
    }

    class Inputs(val taskId: Int) {
        companion object {
            fun create(taskId: Int): Inputs = Inputs(taskId)
        }
    }
}
