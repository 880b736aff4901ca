/*
 * Submits a gift code and turns the response into one of two ScanState values posted through
 * scanLiveData. scanGift posts loading, builds params from the auth header, code and request
 * value, and runs the use case on the main thread. The mapped response's error flag picks the
 * state. Only a failed stream produces an error Result, so a response flagged as an error still
 * arrives as success.
 */
package app.di.presenters

import androidx.lifecycle.MutableLiveData
import api.model.ScanGiftResponse
import app.gift.ScanGiftResponseModel
import app.mapper6.ScanGiftMapper
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.usecase4.ScanGiftUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import io.reactivex.Single

class ScanGiftViewModel(
        private val scanGiftUseCase: ScanGiftUseCase,
        private val scanGiftDataMapper: ScanGiftMapper,
        private val exceptionParser: ErrorMessageMapper
) : LoadingViewModel() {

    /**
     * The payload is a ScanState rather than the response model, so observers never see the mapped
     * data itself.
     */
    val scanLiveData: MutableLiveData<Result<ScanState>> = MutableLiveData()

    fun scanGift(giftCode: String, xRequest: String) {
        postLoading()
        addDisposable(executeUseCase(buildRequest(giftCode, xRequest))
                .subscribe(
                        { scanGiftResponseModel ->
                            val error = mapScanResult(scanGiftResponseModel).error
                            // For example, a mapped model with error = true posts
                            // DATA_LOADED_CONSUMED_QR, and error = false posts
                            // DATA_LOADED_SUCCESSFUL_QR_USED.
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
        scanLiveData.setValue(Result.success(state))
    }

    private fun postLoading() {
        scanLiveData.setValue(Result.Companion.loading(null))
    }

    private fun postError(throwable: Throwable) {
        scanLiveData.setValue(Result.error(null, exceptionParser.toErrorMessage(throwable)))
    }

    /**
     * Unlike the gift and discount requests, these params carry no language key.
     */
    private fun buildRequest(giftCode: String, sym: String): ScanGiftUseCase.ScanGiftParams {
        return ScanGiftUseCase.ScanGiftParams.Factory.create(
                KakManager.getAuthHeader(),
                giftCode,
                sym
        )
    }

    private fun executeUseCase(request: ScanGiftUseCase.ScanGiftParams): Single<ScanGiftResponse> {
        val call: Single<ScanGiftResponse> = scanGiftUseCase.execute(request).observeOn(AndroidSchedulers.mainThread())
        return call
    }

    private fun mapScanResult(scanResult: ScanGiftResponse): ScanGiftResponseModel =
            scanGiftDataMapper.mapScanGiftResponse(scanResult)

    enum class ScanState {
        DATA_LOADED_CONSUMED_QR,
        DATA_LOADED_SUCCESSFUL_QR_USED
    }

}
