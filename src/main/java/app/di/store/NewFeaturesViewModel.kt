/*
 * Fetches a list of new-feature strings for a given app version and publishes it through a single
 * LiveData of Result values. loadNewFeatures posts loading, then builds params from the auth
 * header, the current locale name, a fixed "Android" platform value, the version and the xRequest
 * value. It runs the use case and observes the result on the main thread. A non-empty data list is
 * posted as success. An empty or null list, or any failure, becomes an error message from
 * ErrorMessageMapper.
 */
package app.di.store

import androidx.lifecycle.MutableLiveData
import api.mapper.NewFeaturesResponseMapper
import api.model.NewFeaturesResponse
import app.locale.LanguageManager
import app.model.response.NewFeaturesResponseModel
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.usecase4.AppConfigUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import io.reactivex.Single

class NewFeaturesViewModel(private val getNewFeaturesUseCase: AppConfigUseCase,
                           private val newFeaturesDataMapper: NewFeaturesResponseMapper,
                           private val exceptionParser: ErrorMessageMapper
) : LoadingViewModel() {

    val newFeaturesState: MutableLiveData<Result<MutableList<String>>> = MutableLiveData()

    private fun postError(e:Throwable?) {
        newFeaturesState.setValue(Result.error(null, exceptionParser.toErrorMessage(e)))
    }

    private fun executeNewFeatures(params: AppConfigUseCase.AppConfigParams): Single<NewFeaturesResponse> {
        // The result arrives on the main thread, which setValue in the post methods requires.
        return getNewFeaturesUseCase.execute(params).observeOn(AndroidSchedulers.mainThread())
    }

    private fun mapNewFeatures(newFeaturesResponse: NewFeaturesResponse): NewFeaturesResponseModel {
        return newFeaturesDataMapper.toNewFeaturesResult(newFeaturesResponse)
    }

    private fun postNewFeatures(newFeaturesResponseModel: NewFeaturesResponseModel) {
        // This is only called after data has been checked non-empty, so the success value is a
        // mutable copy of that list.
        newFeaturesState.setValue(Result.success(newFeaturesResponseModel.data?.toMutableList()))
    }

    private fun postLoading() {
        newFeaturesState.setValue(Result.loading(null))
    }

    /**
     * The argument order differs from loadNewFeatures: xRequest comes first here, while create
     * receives version before xRequest.
     */
    private fun buildNewFeaturesRequest(xRequest: String, version: String): AppConfigUseCase.AppConfigParams {
        val token = KakManager.getAuthHeader()
        val lang = LanguageManager.getLocaleName()
        return AppConfigUseCase.AppConfigParams.create(token, lang, "Android", version, xRequest)
    }

    fun loadNewFeatures(version: String, xRequest: String) {
        postLoading()
        val params = buildNewFeaturesRequest(xRequest, version)

        addDisposable(executeNewFeatures(params)
                .subscribe({
                    val newFeaturesResponseModel = mapNewFeatures(it)
                    // isNullOrEmpty covers both a missing list and an empty one. Either case is
                    // posted as an error with a null throwable rather than as an empty success.
                    if (!newFeaturesResponseModel.data.isNullOrEmpty()) {
                        postNewFeatures(newFeaturesResponseModel)
                    } else {
                        postError(null)
                    }
                }, {
                    postError(it)
                }))
    }

}
