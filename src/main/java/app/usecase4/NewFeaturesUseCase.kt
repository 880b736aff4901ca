/*
 * Adapts LocationApi.fetchLocation to the UseCase base: buildObservable forwards the token, phone
 * number and xRequest held by NewFeaturesParams and returns its Single of EmptyResponse. The
 * executors are passed untouched to the base.
 */
package app.usecase4

import api.model.EmptyResponse
import api2.LocationApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

class NewFeaturesUseCase constructor(newFeaturesFeedRepository: LocationApi,
                                     threadExecutor: TaskExecutor,
                                     postExecutionThread: PostExecutionThread) :
        UseCase<EmptyResponse, NewFeaturesUseCase.NewFeaturesParams>(threadExecutor, postExecutionThread) {

    private val feedRepository: LocationApi = newFeaturesFeedRepository

    override fun buildObservable(params: NewFeaturesParams): Single<EmptyResponse> {
        return feedRepository.fetchLocation(params.token, params.phoneNumber, params.xRequest)
    }

    /**
     * The private constructor forces creation through Factory.create, and its three strings are
     * positional, so callers must keep token, phoneNumber, xRequest in this order.
     */
    class NewFeaturesParams private constructor(val token: String, val phoneNumber: String, val xRequest: String) {
        companion object Factory {
            fun create(token: String, phoneNumber: String, xRequest: String)
                                            : NewFeaturesParams {
                return NewFeaturesParams(token, phoneNumber, xRequest)
            }
        }
    }

}
