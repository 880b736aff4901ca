/*
 * Adapts SupportApi.fetchSupport to the UseCase base: buildObservable forwards the token and
 * xRequest held by WalletInfoParams and returns the resulting Single of WalletInfoResponse. Both
 * scheduling collaborators are only passed to the base.
 */
package app.usecase4

import api.model.WalletInfoResponse
import api2.SupportApi
import app.domain.usecase.UseCase
import concurrent.PostExecutionThread
import scheduling.TaskExecutor
import io.reactivex.Single

class WalletInfoUseCase constructor(walletInfoRepository: SupportApi,
                      threadExecutor: TaskExecutor,
                      postExecutionThread: PostExecutionThread) :
        UseCase<WalletInfoResponse, WalletInfoUseCase.WalletInfoParams>(threadExecutor,
                                                                    postExecutionThread) {

    private val feedRepository: SupportApi = walletInfoRepository

    override fun buildObservable(params: WalletInfoParams): Single<WalletInfoResponse> {
        return feedRepository.fetchSupport(params.token, params.xRequest)
    }

    /**
     * Holds just two strings, accepted as given by Factory.create and read only by
     * buildObservable.
     */
    class WalletInfoParams private constructor(val token: String, val xRequest: String) {
        companion object Factory {
            fun create(token: String, xRequest: String)
                                            : WalletInfoParams {
                return WalletInfoParams(token, xRequest)
            }
        }
    }

}
