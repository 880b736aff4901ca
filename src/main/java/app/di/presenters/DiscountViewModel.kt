/*
 * Fetches a discount for the given inputs and reports progress through one LiveData as loading,
 * success or error. loadDiscount first posts loading. It then builds the params and runs the use
 * case, with results delivered on the main thread. On success it maps the response and posts its
 * data; on failure it posts a message. The subscription is handed to addDisposable. Because
 * setValue is called directly, loadDiscount must be called on the main thread.
 */
package app.di.presenters

import androidx.lifecycle.MutableLiveData
import api.model.DiscountResponse
import app.gift.DiscountResponseModel
import app.gift.DiscountValueModel
import app.locale.LanguageManager
import app.mapper6.DiscountMapper
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.usecase4.GetDiscountUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import io.reactivex.Single

class DiscountViewModel(
    private val getDiscountUseCase: GetDiscountUseCase,
    private val discountDataMapper: DiscountMapper,
    private val exceptionParser: ErrorMessageMapper
) : LoadingViewModel() {

    /**
     * Each call to loadDiscount overwrites this value, so observers see only the latest request's
     * state.
     */
    val discountLiveData: MutableLiveData<Result<DiscountValueModel>> = MutableLiveData()

    private fun postDiscount(discountValueModel: DiscountValueModel?) {
        discountLiveData.setValue(Result.success(discountValueModel))
    }

    private fun postError(throwable: Throwable) {
        // Error results carry no payload, only the message that exceptionParser derives from the
        // throwable.
        discountLiveData.setValue(Result.error(null, exceptionParser.toErrorMessage(throwable)))
    }

    private fun postLoading() {
        discountLiveData.setValue(Result.loading(null))
    }

    /**
     * The auth header and language key are read anew on every build, so each request uses their
     * current values.
     */
    private fun buildRequest(discount: String?, type: String?, sym: String): GetDiscountUseCase.GetDiscountParams {
        return GetDiscountUseCase.GetDiscountParams.Factory.create(
            KakManager.getAuthHeader(),
            LanguageManager.getLanguageKey(),
            discount,
            type,
            sym
        )
    }

    private fun executeUseCase(request: GetDiscountUseCase.GetDiscountParams): Single<DiscountResponse> {
        // LiveData.setValue throws off the main thread, so results must be observed there before
        // the post methods run.
        val call: Single<DiscountResponse> = getDiscountUseCase.execute(request).observeOn(AndroidSchedulers.mainThread())
        return call
    }

    private fun mapDiscount(discount: DiscountResponse): DiscountResponseModel {
        return discountDataMapper.mapDiscountResponse(discount)
    }

    fun loadDiscount(discount: String?, type: String?, xRequest: String) {
        postLoading()
        // Only errors emitted by the Single reach postError. The success branch posts the mapped
        // model's data, which may be null.
        addDisposable(executeUseCase(buildRequest(discount, type, xRequest))
             .subscribe(
                 { paymentResponse -> postDiscount(mapDiscount(paymentResponse).data) },
                 { throwable -> postError(throwable) }
             )
        )
    }
}
