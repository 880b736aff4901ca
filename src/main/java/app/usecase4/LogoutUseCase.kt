/*
 * Adapts TripApi.createTrip to the UseCase base: buildObservable unpacks LogoutParams and passes
 * serviceId, token, identificationCode, platformId and tokens, in that order, returning the
 * resulting Single of LogoutResponse. Both executors go straight to the base constructor.
 */
package app.usecase4

import api.model.LogoutResponse
import api2.TripApi
import app.domain.usecase.UseCase
import co.garriren.kupush.data.model.Token
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

class LogoutUseCase constructor(logoutFeedRepository: TripApi,
                 threadExecutor: TaskExecutor,
                 postExecutionThread: PostExecutionThread) :
        UseCase<LogoutResponse, LogoutUseCase.LogoutParams>(threadExecutor, postExecutionThread) {

    private val feedRepository: TripApi = logoutFeedRepository

    override fun buildObservable(params: LogoutParams): Single<LogoutResponse> {
        return feedRepository.createTrip(params.serviceId, params.token, params.identificationCode, params.platformId, params.tokens)
    }

    /**
     * tokens is the only nullable field; a null list is passed through to createTrip unchanged
     * rather than replaced by an empty list.
     */
    class LogoutParams private constructor(val serviceId: String, val token: String,
                       val identificationCode: String, val platformId: String,
                       val tokens: List<Token>?) {
        companion object Factory {
            fun create(serviceId: String, token: String,
                       identificationCode: String, platformId: String,
                       tokens: List<Token>?): LogoutParams {
                return LogoutParams(serviceId, token, identificationCode, platformId, tokens)
            }
        }
    }

}
