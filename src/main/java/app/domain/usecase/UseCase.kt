package app.domain.usecase

import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

abstract class UseCase<Outputs, Inputs> protected constructor(
    private val threadExecutor: TaskExecutor,
    private val postExecutionThread: PostExecutionThread
) {
    protected abstract fun buildObservable(params: Inputs): Single<Outputs>

    /**
     * Forwards the parameters to the subclass's buildObservable and returns that stream, subscribed
     * on the thread executor.
     */
    fun execute(inputParameters: Inputs): Single<Outputs> =
        buildObservable(inputParameters).subscribeOn(Schedulers.from(threadExecutor))

}
