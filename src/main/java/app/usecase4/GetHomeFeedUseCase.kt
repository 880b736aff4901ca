/*
 * Forwards the six Params values to PaymentApi.submitPayment and returns its Single as the home
 * feed response. Params holds the token, position, language, xRequest and a Versions object.
 * Scheduling belongs to the base UseCase, which gets the executor and post-execution thread.
 */
package app.usecase4

import api.model.HomeFeedResponse
import api.model.Versions
import api2.PaymentApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

/** Loads the home feed cards (api/get-cards) for a position and the versions the app knows. */
class GetHomeFeedUseCase constructor(homeFeedRepository: PaymentApi,
                                     threadExecutor: TaskExecutor,
                                     postExecutionThread: PostExecutionThread) :
    UseCase<HomeFeedResponse, GetHomeFeedUseCase.Params>(threadExecutor, postExecutionThread) {

    private val feedRepository: PaymentApi = homeFeedRepository

    /**
     * Five of the six arguments are Strings, with lat before lng. This order has to stay in step
     * with submitPayment, because a swap still compiles.
     */
    override fun buildObservable(params: Params): Single<HomeFeedResponse> =
        feedRepository.submitPayment(params.token, params.lat, params.lng, params.lang, params.xRequest, params.versions)

    class Params private constructor(val token: String, val lat: String, val lng: String, val lang: String,
                                     val xRequest: String, val versions: Versions) {
        companion object Factory {
            fun create(token: String, lat: String, lng: String, lang: String, xRequest: String, versions: Versions): Params =
                Params(token, lat, lng, lang, xRequest, versions)
        }
    }
}
