/*
 * Adapts WalletApi.fetchWallet to the UseCase base: buildObservable forwards token, giftCode and
 * xRequest from ScanGiftParams, in that order, and returns the Single of ScanGiftResponse it gets
 * back.
 */
package app.usecase4

import api.model.ScanGiftResponse
import api2.WalletApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

class ScanGiftUseCase constructor(scanGiftFeedRepository: WalletApi,
                   threadExecutor: TaskExecutor,
                   postExecutionThread: PostExecutionThread) :
        UseCase<ScanGiftResponse, ScanGiftUseCase.ScanGiftParams>(threadExecutor, postExecutionThread) {

    private val feedRepository: WalletApi = scanGiftFeedRepository

    override fun buildObservable(params: ScanGiftParams): Single<ScanGiftResponse> {
        return feedRepository.fetchWallet(params.token, params.giftCode, params.xRequest)
    }

    /**
     * Instances come only from Factory.create, which copies its three arguments unchanged; no
     * field is checked for being empty.
     */
    class ScanGiftParams private constructor(val token: String, val giftCode: String, val xRequest: String) {
        companion object Factory {
            fun create(token: String, giftCode: String, xRequest: String): ScanGiftParams {
                return ScanGiftParams(token, giftCode, xRequest)
            }
        }
    }

}
