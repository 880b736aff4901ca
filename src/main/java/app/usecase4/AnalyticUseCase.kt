/*
 * Sends one request through SignInApi.signIn with the token, widgetId, action and xRequest held in
 * Params, and returns that Single unchanged. The executor and post-execution thread go straight to
 * the base UseCase; this class keeps only the API.
 */
package app.usecase4

import api.model.AnalyticResponse
import api2.SignInApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

/** Sends one card event (api/log: widget id and action). */
class AnalyticUseCase constructor(analyticRepository: SignInApi,
                                  threadExecutor: TaskExecutor,
                                  postExecutionThread: PostExecutionThread) :
    UseCase<AnalyticResponse, AnalyticUseCase.Params>(threadExecutor, postExecutionThread) {

    private val feedRepository: SignInApi = analyticRepository

    override fun buildObservable(params: Params): Single<AnalyticResponse> =
        feedRepository.signIn(params.token, params.widgetId, params.action, params.xRequest)

    /**
     * The private constructor leaves Factory.create as the only way to build Params. widgetId,
     * action and xRequest may be null and reach signIn as they are.
     */
    class Params private constructor(val token: String, val widgetId: String?, val action: String?, val xRequest: String?) {
        companion object Factory {
            fun create(token: String, widgetId: String?, action: String?, xRequest: String?): Params =
                Params(token, widgetId, action, xRequest)
        }
    }
}
