/*
 * Loads the home feed for a location and a version set, maps it, caches it, and publishes loading,
 * success, empty or error states through one LiveData. loadHomeFeed posts loading first, then
 * builds params from the auth header, locale and mapped versions, and observes the response on the
 * main thread. A non-empty card list is stored in ItemStore as transportation modules, saved as
 * JSON to shared preferences, and then posted. Mapped codes 10 or 11 and auth errors post empty.
 * Other failures post an error message.
 */
package app.feed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import api.model.HomeFeedResponse
import app.home.feed.CardModel
import app.home.feed.HomeFeedResponseModel
import app.home.feed.TransportationRoleModel
import app.home.feed.TransportationServiceModel
import app.home.feed.TransportationModuleModel
import app.image.ItemStore
import app.locale.LanguageManager
import app.mapper5.VersionMapper
import app.provider.HomeDataMapper
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.support.ApiErrorParser
import app.usecase4.GetHomeFeedUseCase
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import com.google.gson.Gson
import models.VersionsModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class HomeFeedViewModel(
    private val getHomeFeedUseCase: GetHomeFeedUseCase,
    private val homeDataMapper: HomeDataMapper,
    private val versionsDataMapper: VersionMapper,
    private val exceptionParser: ErrorMessageMapper,
) : LoadingViewModel() {

    /**
     * After the loading state, each load ends with exactly one terminal state: success, empty or
     * error.
     */
    private val homeFeedResult: MutableLiveData<Result<List<CardModel>>> = MutableLiveData()

    fun getHomeFeedResult(): MutableLiveData<Result<List<CardModel>>> {
        return homeFeedResult
    }

    fun loadHomeFeed(
        context: Context,
        xResult: String,
        latitude: String,
        longitude: String,
        versionsModel: VersionsModel
    ) {
        // Observers see loading before any result, even one that arrives immediately.
        postLoading()

        val param = buildHomeFeedParams(latitude, longitude, xResult, versionsModel)
        // The success callback holds context until the request completes, because saveHomeCache
        // needs it.
        val disposable: Disposable = executeGetHomeFeed(param).subscribe(
            { homeFeedResponse -> onHomeFeedResponse(context, homeFeedResponse) },
            { throwable -> onHomeFeedError(throwable) }
        )
        addDisposable(disposable)
    }

    private fun executeGetHomeFeed(params: GetHomeFeedUseCase.Params): Single<HomeFeedResponse> {
        return getHomeFeedUseCase.execute(params)
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun buildHomeFeedParams(
        latitude: String,
        longitude: String,
        xResult: String,
        versionsModel: VersionsModel
    ): GetHomeFeedUseCase.Params {
        val token = KakManager.getAuthHeader()
        // The locale is read at request time, so a language change applies to the next load.
        val locale = LanguageManager.getLocaleName()
        val versionsRequestBody = versionsDataMapper.mapVersions(versionsModel)
        return GetHomeFeedUseCase.Params.create(token, latitude, longitude, locale, xResult, versionsRequestBody)
    }

    private fun mapHomeFeed(homeFeedResponse: HomeFeedResponse): HomeFeedResponseModel {
        return homeDataMapper.map(homeFeedResponse)
    }

    private fun onHomeFeedResponse(context: Context, homeFeedResponse: HomeFeedResponse) {
        val homeFeedResultModel = mapHomeFeed(homeFeedResponse)
        // Codes 10 and 11 only count when error is true. Any other error code falls through and is
        // judged by its data, like a success.
        if (
            homeFeedResultModel.error &&
            (homeFeedResultModel.code == 10 ||
                    homeFeedResultModel.code == 11)
        ) {
            postEmpty()
        } else {
            val body = homeFeedResultModel.data
            if (body == null) {
                postError(null)
            } else {
                // An empty list is treated like a missing body and posts an error with a null
                // cause.
                if (body.isNotEmpty()) {
                    // ItemStore and the preferences cache are both updated before observers
                    // receive the cards.
                    cacheHomeFeed(homeFeedResultModel)
                    saveHomeCache(context, Gson().toJson(homeFeedResultModel))
                    postHomeFeed(body)
                } else {
                    postError(null)
                }
            }
        }
    }

    private fun onHomeFeedError(throwable: Throwable) {
        // Auth failures post empty rather than error, the same as the code 10 and 11 path.
        if (ApiErrorParser.isAuthError(throwable)) postEmpty() else postError(throwable)
    }

    private fun cacheHomeFeed(homeFeedResponse: HomeFeedResponseModel) {
        val transportationModuleModels: MutableList<TransportationModuleModel> = ArrayList<TransportationModuleModel>()
        // This runs before the null checks. It therefore still happens when transformData or roles
        // is null, and items is not reassigned.
        ItemStore.clearItems()
        homeFeedResponse.transformData?.let {
            it.roles?.let { roleModels ->
                for (roleModel: TransportationRoleModel in roleModels) {
                    // Roles with null services are skipped. Each service becomes one module that
                    // carries its role's id and flag, with priority fixed at 10.
                    val service: List<TransportationServiceModel> = roleModel.services ?: continue
                    for (serviceModel: TransportationServiceModel in service) {
                        transportationModuleModels.add(
                            TransportationModuleModel(
                                roleId = roleModel.id,
                                serviceId = serviceModel.id,
                                activeTask = serviceModel.activeTask,
                                icon = serviceModel.icon,
                                title = serviceModel.title,
                                roleFlag = roleModel.flag,
                                priority = 10
                            )
                        )
                    }
                }
                // Assigned once after the loop, as a copy of the list. If every role has null
                // services, the list is empty.
                ItemStore.items = ArrayList(transportationModuleModels)
            }
        }
    }

    private fun postError(error: Throwable?) {
        // Missing or empty data calls this with null, so the mapper gets no throwable in those
        // cases.
        this.homeFeedResult.setValue(Result.error(null, exceptionParser.toErrorMessage(error)))
    }

    private fun postEmpty() {
        this.homeFeedResult.value = Result.empty(null)
    }

    private fun postHomeFeed(homeFeedResult: List<CardModel>?) {
        this.homeFeedResult.setValue(Result.success(homeFeedResult))
    }

    private fun postLoading() {
        this.homeFeedResult.setValue(Result.loading(null))
    }

    /**
     * This is public and can be called directly. A null context skips the write. apply() saves
     * asynchronously, so the value may not be on disk when this returns.
     */
    fun saveHomeCache(context: Context?, data: String?) {
        if (context != null) {
            val sharedPreferences = context.getSharedPreferences("city", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()

            editor.putString("HomeCacheData", data)
            editor.apply()
        }
    }
}
