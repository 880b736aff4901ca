/*
 * Fetches startup information and publishes each stage to one LiveData stream of Result values.
 * loadStartupInfo posts loading, builds parameters from Kak, LanguageManager and the caller's
 * xRequest, runs StartupInfoUseCase on the main thread, then posts a mapped success or a parsed
 * error.
 */
package app.di.providers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.model.ServiceResponse
import app.core.factory.ResponseMapper
import app.locale.LanguageManager
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.startup.model.StartupInfoModel
import app.usecase4.StartupInfoUseCase
import app.usecase4.StartupInfoUseCase.StartupInfoParams
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager as Kak
import io.reactivex.android.schedulers.AndroidSchedulers

class StartupViewModel(

    private val getStartupInfoUseCase: StartupInfoUseCase,
    private val startupInfoMapper: ResponseMapper,
    private val exceptionParser: ErrorMessageMapper,
) : LoadingViewModel() {

    /**
     * Updated only through postValue, so any thread may write it; observers see loading, then
     * success or error.
     */
    private val startupInfo: MutableLiveData<Result<StartupInfoModel>> = MutableLiveData()

    fun getResult(): LiveData<Result<StartupInfoModel>> = startupInfo




    fun postError(throwable: Throwable?) {
        startupInfo.postValue(Result.error(null, exceptionParser.toErrorMessage(throwable)))
    }

    private fun observeStartupInfo(params: StartupInfoParams) =
        getStartupInfoUseCase.execute(params).observeOn(AndroidSchedulers.mainThread())

    private fun postSuccess(serviceResult: ServiceResponse) {
        val mappedData = startupInfoMapper.toResponse(serviceResult)
        startupInfo.postValue(Result.success(mappedData.data))
    }

    private fun postLoading() {
        startupInfo.postValue(Result.loading(null))
    }

    fun loadStartupInfo(xRequest: String) {
        // Loading is posted before subscribing so it always precedes the outcome; addDisposable
        // receives the subscription.
        postLoading()
        addDisposable(
            observeStartupInfo(buildRequest(xRequest))
                .subscribe(
                    { startupInfoResponse -> postSuccess(startupInfoResponse) },
                    { throwable -> postError(throwable) }
                )
        )
    }

    private fun buildRequest(xRequest: String): StartupInfoParams {
        // A plus is prepended only when the mobile has none anywhere: 12345 becomes +12345, while
        // a value already containing + passes unchanged.
        return StartupInfoParams.create(
                token = Kak.getAuthHeader(),
                platform = "Android",
                lang = LanguageManager.getLanguageKey(),
                xRequest = xRequest,
                mobile =
                    if (Kak.getMobile().contains("+")) Kak.getMobile()
                    else "+${Kak.getMobile()}"

            )

    }
}
