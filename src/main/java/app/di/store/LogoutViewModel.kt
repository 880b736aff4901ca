/*
 * Runs a logout request and reports its progress through a single LiveData of Result values.
 * logout() posts loading, then builds parameters from the project id, cached user data, the
 * formatted mobile number and push tokens. It runs the use case and moves the result to the
 * Android main thread before mapping it. The mapped response or the failure then decides the final
 * state: success data, unauthorized (treated as a finished logout), or an error message from
 * ErrorMessageMapper. The subscription is registered through addDisposable from LoadingViewModel.
 */
package app.di.store

import androidx.lifecycle.MutableLiveData
import api.mapper.LogoutResponseMapper
import api.model.LogoutResponse
import app.analytics.ProjectIds
import app.model.response.LogoutResponseModel
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.push.PushManager
import app.support.ApiErrorParser
import app.usecase4.LogoutUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import co.garriren.kupush.data.model.Token
import io.reactivex.Single

class LogoutViewModel(private val logoutUseCase: LogoutUseCase,
                      private val logoutDataMapper: LogoutResponseMapper,
                      private val exceptionParser: ErrorMessageMapper) : LoadingViewModel() {

    /**
     * For each logout() call this is set to loading, then to one of success, unauthorized or
     * error.
     */
    val logoutState: MutableLiveData<Result<LogoutResponseModel>> = MutableLiveData()

    private fun postError(e: Throwable?) {
        logoutState.setValue(Result.error(null, exceptionParser.toErrorMessage(e)))
    }

    private fun executeLogout(params: LogoutUseCase.LogoutParams): Single<LogoutResponse> {
        // observeOn is needed because every post method uses setValue, which must run on the main
        // thread.
        return logoutUseCase.execute(params).observeOn(AndroidSchedulers.mainThread())
    }

    private fun postLogoutSuccess() {
        logoutState.setValue(Result.unauthorized(null))
    }

    private fun postLogoutData(responseModel: LogoutResponseModel) {
        logoutState.setValue(Result.success(responseModel))
    }

    private fun postLoading() {
        logoutState.setValue(Result.loading(null))
    }

    private fun mapLogoutResponse(logoutResponse: LogoutResponse): LogoutResponseModel {
        return logoutDataMapper.toLogoutResult(logoutResponse)
    }

    private fun buildLogoutRequest(): LogoutUseCase.LogoutParams {
        val serviceId = ProjectIds.getProjectId()
        val token = KakManager.getCachedUserData()
        val identificationCode = KakManager.getFormattedMobile()
        // Falls back to an empty list when PushManager returns null, so the params always receive
        // a non-null token list.
        val tokens: MutableList<Token> = PushManager.getInstance().getTokens() ?: arrayListOf()
        val appId = "YOUR_APP_ID"

        return LogoutUseCase.LogoutParams.Factory.create(serviceId, token, identificationCode, appId, tokens)
    }

    fun logout() {

        postLoading()
        addDisposable(executeLogout(buildLogoutRequest())
                .subscribe({
                    val logoutResponseModel = mapLogoutResponse(it)
                    when {
                        !logoutResponseModel.error -> postLogoutData(logoutResponseModel)
                        // An error response with code 10 or 11 ends the same way as an auth
                        // failure, posting unauthorized instead of an error. Any other error code
                        // posts an error with a null throwable.
                        10 == logoutResponseModel.code || 11 == logoutResponseModel.code -> postLogoutSuccess()
                        else -> postError(null)
                    }
                }, {
                    when {
                        // Auth errors from the request are also reported as unauthorized rather
                        // than as an error. Every other throwable is passed to postError for its
                        // message.
                        ApiErrorParser.isAuthError(it) -> postLogoutSuccess()
                        else -> postError(it)
                    }
                }))
    }
}
