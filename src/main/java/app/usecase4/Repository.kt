/*
 * Wraps one search String in a Request and sends it to ConfigApi.fetchConfig, returning the
 * AreaRegionResponse Single. The executor and post-execution thread only pass through to the base
 * UseCase.
 */
package app.usecase4

import api.model.AreaRegionResponse
import api2.ConfigApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

/** Lists the areas (countries) of one area type. */
class Repository constructor(areasRepository: ConfigApi,
                             threadExecutor: TaskExecutor,
                             postExecutionThread: PostExecutionThread) :
        UseCase<AreaRegionResponse, Repository.Request>(threadExecutor, postExecutionThread) {

    private val feedRepository: ConfigApi = areasRepository

    override fun buildObservable(params: Request): Single<AreaRegionResponse> {
        return feedRepository.fetchConfig(params.search)
    }

    /**
     * A Request can only come from Factory.create, and search is non-null.
     */
    class Request private constructor(val search: String) {
        companion object Factory {
            fun create(search: String): Request {
                return Request(search)
            }
        }
    }
}
