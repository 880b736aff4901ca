/*
 * Base for single-result use cases. Subclasses build the Single, and execute subscribes to it on
 * the thread executor and delivers results on the scheduler from postExecutionThread.
 */
package app.token

import scheduling.RequestProvider
import scheduling.TaskExecutor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

abstract class BaseUseCase<Outputs, Inputs>(
    val threadExecutor: TaskExecutor,
    val postExecutionThread: RequestProvider
) {

    fun execute(inputs: Inputs): Single<Outputs> {
        return buildUseCaseObservable(inputs)
            .subscribeOn(Schedulers.from(threadExecutor))
            .observeOn(postExecutionThread.getScheduler())
    }

    abstract fun buildUseCaseObservable(inputs: Inputs): Single<Outputs>
}
