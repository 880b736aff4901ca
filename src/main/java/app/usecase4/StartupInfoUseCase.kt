/*
 * Adapts ServiceApi.fetchServices to the UseCase base: buildObservable passes the five
 * StartupInfoParams strings and returns the Single of ServiceResponse. The thread executor and
 * post-execution thread are only forwarded to the base constructor.
 */
package app.usecase4

import api.model.ServiceResponse
import api2.ServiceApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

class StartupInfoUseCase constructor(startupInfoFeedRepository: ServiceApi,
                      threadExecutor: TaskExecutor,
                      postExecutionThread: PostExecutionThread)
    : UseCase<ServiceResponse, StartupInfoUseCase.StartupInfoParams>(threadExecutor,
                                                                    postExecutionThread) {

    private val feedRepository: ServiceApi = startupInfoFeedRepository

    override fun buildObservable(params: StartupInfoParams): Single<ServiceResponse> {
        // The argument order here is token, platform, lang, xRequest, mobile, which differs from
        // AppConfigUseCase's token, lang, platform order; all are strings, so a mix-up would
        // compile.
        return feedRepository.fetchServices(params.token,params.platform, params.lang, params.xRequest, params.mobile)
    }

    class StartupInfoParams private constructor(val token: String, val platform: String, val lang: String, val xRequest: String, val mobile: String) {
        companion object Factory {
            fun create(token: String, platform: String, lang: String, xRequest: String, mobile: String)
                                            : StartupInfoParams {
                return StartupInfoParams(token, platform, lang, xRequest, mobile)
            }
        }
    }

}
