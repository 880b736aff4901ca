/*
 * Loads wallet information through the use case and publishes each stage to uiState as a Result.
 * loadWalletInfo first posts loading, then subscribes with results delivered on the main thread. A
 * response is mapped to WalletInfo and becomes success only when it has no error flag, has data
 * and that data has a balance. Every other outcome becomes an error whose message is built by the
 * error mapper. Each subscription is passed to addDisposable.
 */
package app.di2

import androidx.lifecycle.MutableLiveData
import api.model.WalletInfoResponse
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.target.di.WalletInfoMapper
import app.usecase4.WalletInfoUseCase
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import io.reactivex.android.schedulers.AndroidSchedulers
import wallet.WalletData
import wallet.WalletInfo

class WalletInfoViewModel(
    private val getWalletInfoUseCase: WalletInfoUseCase,
    private val walletInfoDataMapper: WalletInfoMapper,
    private val exceptionParser: ErrorMessageMapper,
) : LoadingViewModel() {

    val uiState: MutableLiveData<Result<WalletData>> = MutableLiveData()

    private fun onWalletInfoResponse(walletInfoResponse: WalletInfoResponse) {
        val walletInfo = mapWalletInfo(walletInfoResponse)
        // Three cases end in postError(null): the error flag is set, data is null (the run
        // branch), or the balance is null; the mapper then gets no throwable to describe.
        if (walletInfo.error) {
            postError(null)
        } else {
            walletInfo.data?.let { walletData ->
                if (walletData.balance != null) {
                    postSuccess(walletData)
                } else {
                    postError(null)
                }
            } ?: run {
                postError(null)
            }
        }
    }

    private fun onWalletInfoError(e: Throwable) {
        postError(e)
    }

    /**
     * Writes uiState.value directly rather than calling postValue, so it must run on the main
     * thread; observeOn in fetchWalletInfo keeps the subscription callbacks there.
     */
    fun postError(e: Throwable?) {
        uiState.value =
            Result.error(
                data = null,
                msg = exceptionParser.toErrorMessage(e)
            )
    }

    private fun fetchWalletInfo(xRequest: String) =
        getWalletInfoUseCase
            .execute(buildRequest(xRequest))
            .observeOn(AndroidSchedulers.mainThread())

    private fun mapWalletInfo(walletInfoResponse: WalletInfoResponse): WalletInfo {
        return walletInfoDataMapper.toWalletInfo(walletInfoResponse)
    }

    /**
     * The auth header is read each time a request is built, so a changed token takes effect on the
     * next load.
     */
    private fun buildRequest(xRequest: String): WalletInfoUseCase.WalletInfoParams {
        return WalletInfoUseCase.WalletInfoParams.create(
            token = KakManager.getAuthHeader(),
            xRequest = xRequest
        )
    }

    /**
     * Loading is set synchronously before subscribing, and the results are re-posted to the main
     * thread afterwards, so they replace the loading state.
     */
    fun loadWalletInfo(xRequest: String) {
        postLoading()
        fetchWalletInfo(xRequest).subscribe(
            { onWalletInfoResponse(it) },
            { onWalletInfoError(it) }
        ).let { addDisposable(it) }
    }

    fun postSuccess(data: WalletData) {
        uiState.value = Result.success(data = data)
    }

    fun postLoading() {
        uiState.value = Result.loading(data = null)
    }
}
