/*
 * Passes the token, language, coordinates and xRequest from GetDiscountParams to
 * PriceApi.fetchPrice and returns the Single it gets. The executor and post-execution thread go to
 * the base UseCase; nothing else here touches them.
 */
package app.usecase4

import api.model.DiscountResponse
import api2.PriceApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

/** Fetches the discount codes, by location when both coordinates are given. */
class GetDiscountUseCase constructor(discountFeedRepository: PriceApi,
                                     threadExecutor: TaskExecutor,
                                     postExecutionThread: PostExecutionThread) :
        UseCase<DiscountResponse, GetDiscountUseCase.GetDiscountParams>(threadExecutor, postExecutionThread) {

    private val feedRepository: PriceApi = discountFeedRepository

    override fun buildObservable(params: GetDiscountParams): Single<DiscountResponse> {
        // lat and lng are nullable and forwarded without a check, so a caller may send one
        // coordinate without the other. What happens then is up to fetchPrice.
        return feedRepository.fetchPrice(params.token, params.lang, params.lat, params.lng, params.xRequest)
    }

    class GetDiscountParams private constructor(val token: String, val lang: String, val lat: String?,
                                                val lng: String?, val xRequest: String) {
        companion object Factory {
            fun create(token: String, lang: String, lat: String?, lng: String?, xRequest: String): GetDiscountParams {
                return GetDiscountParams(token, lang, lat, lng, xRequest)
            }
        }
    }
}
