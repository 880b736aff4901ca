/*
 * Forwards token, lang and xRequest to RouteApi.fetchRoute and returns its Single as the use
 * case's result. Threading comes from the base UseCase, which is given the executor and
 * post-execution thread at construction.
 */
package app.usecase4

import api.model.GiftResponse
import api2.RouteApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

/** Fetches the user's gift list. */
class GetGiftUseCase constructor(giftFeedRepository: RouteApi,
                                 threadExecutor: TaskExecutor,
                                 postExecutionThread: PostExecutionThread) :
        UseCase<GiftResponse, GetGiftUseCase.GetGiftParams>(threadExecutor, postExecutionThread) {

    private val feedRepository: RouteApi = giftFeedRepository

    override fun buildObservable(params: GetGiftParams): Single<GiftResponse> {
        return feedRepository.fetchRoute(params.token, params.lang, params.xRequest)
    }

    /**
     * All three fields are non-null, and the private constructor means instances come only from
     * Factory.create.
     */
    class GetGiftParams private constructor(val token: String, val lang: String, val xRequest: String) {
        companion object Factory {
            fun create(token: String, lang: String, xRequest: String): GetGiftParams {
                return GetGiftParams(token, lang, xRequest)
            }
        }
    }
}
