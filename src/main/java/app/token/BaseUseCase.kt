package app.token

import scheduling.RequestProvider
import scheduling.TaskExecutor
import zx.o_2

abstract class BaseUseCase<Outputs, Inputs>(
    val threadExecutor: TaskExecutor,
    val postExecutionThread: RequestProvider
) {

    /**
     * Subclasses supply only buildUseCaseObservable. This wraps it with threadExecutor and then
     * the postExecutionThread scheduler, in that order.
     */
    fun execute(inputs: Inputs): o_2<Outputs> {
        return buildUseCaseObservable(inputs)
            .j(sy.a_2.b(threadExecutor))
            .f(postExecutionThread.getScheduler())
    }

    abstract fun buildUseCaseObservable(inputs: Inputs): o_2<Outputs>
}
