package app.di.presenters

import androidx.lifecycle.w_2
import api.model.GiftResponse
import app.gift.GiftResponseModel
import app.gift.GiftValueModel
import app.locale.LanguageManager
import app.mapper6.GiftMapper
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.usecase4.GetGiftUseCase
import by.a_2
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import zx.o_2

/**
 * Reports loading, then either the mapped gift or an error message through giftLiveData.
 */
class GiftViewModel(
        private val getGiftUseCase: GetGiftUseCase,
        private val giftDataMapper: GiftMapper,
        private val exceptionParser: ErrorMessageMapper
) : LoadingViewModel() {

    val giftLiveData: w_2<Result<GiftValueModel>> = w_2()

    fun loadGift(xRequest: String) {
        // Loading is posted first, so observers see it before any result or error.
        postLoading()
        // The subscription goes to addDisposable; only the data field of the mapped response is
        // posted.
        addDisposable(executeUseCase(buildRequest(xRequest))
                .h(
                        { paymentResponse -> postGift(mapGift(paymentResponse).data) },
                        { throwable -> postError(throwable) }
                )
        )
    }

    private fun postGift(giftValueModel: GiftValueModel) {
        giftLiveData.o(Result.success(giftValueModel))
    }

    private fun postLoading() {
        giftLiveData.o(Result.Companion.loading(null))
    }

    private fun postError(throwable: Throwable) {
        // An error carries no data, only the message built from the throwable.
        giftLiveData.o(Result.error(null, exceptionParser.toErrorMessage(throwable)))
    }

    private fun buildRequest(sym: String): GetGiftUseCase.GetGiftParams {
        // The auth header and language key are read anew for each call.
        return GetGiftUseCase.GetGiftParams.factory.create(
                KakManager.getAuthHeader(),
                LanguageManager.getLanguageKey(),
                sym
        )
    }

    private fun executeUseCase(request: GetGiftUseCase.GetGiftParams): o_2<GiftResponse> {
        val call: o_2<GiftResponse> = getGiftUseCase.execute(request).f(a_2.a())
        return call
    }

    private fun mapGift(gift: GiftResponse): GiftResponseModel =
            giftDataMapper.mapGiftResponse(gift)

}
