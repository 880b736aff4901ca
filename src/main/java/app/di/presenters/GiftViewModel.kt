/*
 * Loads a gift for one request value and exposes loading, success or error states through
 * giftLiveData. The flow matches the discount loader: post loading, build params, run the use
 * case, then map the result and post it. Results are observed on the main thread, but loadGift
 * itself posts loading synchronously, so it must be called from the main thread.
 */
package app.di.presenters

import androidx.lifecycle.MutableLiveData
import api.model.GiftResponse
import app.gift.GiftResponseModel
import app.gift.GiftValueModel
import app.locale.LanguageManager
import app.mapper6.GiftMapper
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.usecase4.GetGiftUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import io.reactivex.Single

class GiftViewModel(
        private val getGiftUseCase: GetGiftUseCase,
        private val giftDataMapper: GiftMapper,
        private val exceptionParser: ErrorMessageMapper
) : LoadingViewModel() {

    /**
     * This value is replaced on every state change, so observers see only the most recent call's
     * outcome.
     */
    val giftLiveData: MutableLiveData<Result<GiftValueModel>> = MutableLiveData()

    fun loadGift(xRequest: String) {
        postLoading()
        // The xRequest argument becomes the request's last parameter. A success posts the mapped
        // data field, which may be null.
        addDisposable(executeUseCase(buildRequest(xRequest))
                .subscribe(
                        { paymentResponse -> postGift(mapGift(paymentResponse).data) },
                        { throwable -> postError(throwable) }
                )
        )
    }

    private fun postGift(giftValueModel: GiftValueModel?) {
        giftLiveData.setValue(Result.success(giftValueModel))
    }

    private fun postLoading() {
        giftLiveData.setValue(Result.Companion.loading(null))
    }

    private fun postError(throwable: Throwable) {
        giftLiveData.setValue(Result.error(null, exceptionParser.toErrorMessage(throwable)))
    }

    /**
     * The auth header and language key are fetched at build time, so each call sends their current
     * values.
     */
    private fun buildRequest(sym: String): GetGiftUseCase.GetGiftParams {
        return GetGiftUseCase.GetGiftParams.Factory.create(
                KakManager.getAuthHeader(),
                LanguageManager.getLanguageKey(),
                sym
        )
    }

    private fun executeUseCase(request: GetGiftUseCase.GetGiftParams): Single<GiftResponse> {
        val call: Single<GiftResponse> = getGiftUseCase.execute(request).observeOn(AndroidSchedulers.mainThread())
        return call
    }

    private fun mapGift(gift: GiftResponse): GiftResponseModel =
            giftDataMapper.mapGiftResponse(gift)

}
