package app.domain.usecase

import concurrent.PostExecutionThread
import concurrent.TaskExecutor
import zx.o_2

abstract class UseCase2<Outputs, Inputs> protected constructor(
    private val threadExecutor: TaskExecutor,
    private val postExecutionThread: PostExecutionThread
) {
    protected abstract fun buildUseCaseObservable(params: Inputs): o_2<Outputs>

    /**
     * Forwards the parameters to the subclass's buildUseCaseObservable and returns that stream.
     */
    fun execute(inputParameters: Inputs): o_2<Outputs> = buildUseCaseObservable(inputParameters)

}
