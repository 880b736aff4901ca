/*
 * Wraps one repository call in the shared UseCase base: buildObservable forwards the five values
 * held by AppConfigParams, in a fixed order, to createBooking and returns its Single of
 * NewFeaturesResponse. The thread executor and post-execution thread are only handed to the base
 * constructor.
 */
package app.usecase4

import api.model.NewFeaturesResponse
import api2.BookingApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

class AppConfigUseCase constructor(newFeaturesFeedRepository: BookingApi,
                                   threadExecutor: TaskExecutor,
                                   postExecutionThread: PostExecutionThread) :
    UseCase<NewFeaturesResponse, AppConfigUseCase.AppConfigParams>(
        threadExecutor,
        postExecutionThread
    ) {

    private val feedRepository: BookingApi = newFeaturesFeedRepository

    override fun buildObservable(params: AppConfigParams): Single<NewFeaturesResponse> {
        return feedRepository.createBooking(params.token, params.lang, params.platform, params.version, params.xRequest)
    }

    /**
     * Built only through Factory.create, which forwards its arguments positionally, so swapping
     * two strings at the call site still compiles.
     */
    class AppConfigParams private constructor(val token: String, val lang: String, val platform: String, val version: String, val xRequest: String) {
        companion object Factory {
            fun create(token: String, lang: String, platform: String, version: String, xRequest: String): AppConfigParams {
                return AppConfigParams(token, lang, platform, version, xRequest)
            }
        }
    }

}
