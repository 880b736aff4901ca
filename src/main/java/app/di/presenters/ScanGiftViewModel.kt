package app.di.presenters

import androidx.lifecycle.w_2
import api.model.ScanGiftResponse
import app.gift.ScanGiftResponseModel
import app.mapper6.ScanGiftMapper
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.usecase4.ScanGiftUseCase
import by.a_2
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import zx.o_2

/**
 * Turns a scan response into one of two ScanState values, or an error message.
 */
class ScanGiftViewModel(
        private val scanGiftUseCase: ScanGiftUseCase,
        private val scanGiftDataMapper: ScanGiftMapper,
        private val exceptionParser: ErrorMessageMapper
) : LoadingViewModel() {

    val scanLiveData: w_2<Result<ScanState>> = w_2()

    /**
     * Loading is posted first, so observers see it before the outcome.
     */
    fun scanGift(giftCode: String, xRequest: String) {
        postLoading()
        addDisposable(executeUseCase(buildRequest(giftCode, xRequest))
                .h(
                        { scanGiftResponseModel ->
                            val error = mapScanResult(scanGiftResponseModel).error
                            // A true error flag is still posted as success, carrying the
                            // consumed-QR state; only a thrown error posts an error.
                            if (error) {
                                postState(ScanState.DATA_LOADED_CONSUMED_QR)
                            } else {
                                postState( ScanState.DATA_LOADED_SUCCESSFUL_QR_USED)
                            }
                        },
                        { throwable -> postError(throwable) }
                )
        )
    }

    private fun postState(state: ScanState) {
        scanLiveData.o(Result.success(state))
    }

    private fun postLoading() {
        scanLiveData.o(Result.Companion.loading(null))
    }

    private fun postError(throwable: Throwable) {
        // An error carries no data, only the message built from the throwable.
        scanLiveData.o(Result.error(null, exceptionParser.toErrorMessage(throwable)))
    }

    private fun buildRequest(giftCode: String, sym: String): ScanGiftUseCase.ScanGiftParams {
        // Unlike the gift and discount requests, no language key is sent here.
        return ScanGiftUseCase.ScanGiftParams.factory.create(
                KakManager.getAuthHeader(),
                giftCode,
                sym
        )
    }

    private fun executeUseCase(request: ScanGiftUseCase.ScanGiftParams): o_2<ScanGiftResponse> {
        val call: o_2<ScanGiftResponse> = scanGiftUseCase.execute(request).f(a_2.a())
        return call
    }

    private fun mapScanResult(scanResult: ScanGiftResponse): ScanGiftResponseModel =
            scanGiftDataMapper.mapScanGiftResponse(scanResult)

    /**
     * Both states come from a response that did arrive; network or parse failures go through
     * postError instead.
     */
    enum class ScanState {
        DATA_LOADED_CONSUMED_QR,
        DATA_LOADED_SUCCESSFUL_QR_USED
    }

}
