/*
 * Loads cities for an area, a type and a search word through a ConfigStore request. It publishes
 * loading, success or error states as Result values in one LiveData. loadCities posts loading
 * first. The mapped response then becomes a success, and any Rx error becomes an error with a
 * message from ErrorMessageMapper. Unlike the area loader, an empty result is still reported as
 * success.
 */
package app.presentation.area

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.model.CityRegionResponse
import app.factory.CityRegionMapper
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.region.CityRegionDataResponseModel
import app.usecase4.ConfigStore
import io.reactivex.android.schedulers.AndroidSchedulers
import co.garriren.city.presentation.base.utils.Result
import io.reactivex.Single

class CityViewModel(
    private val getCityUseCase: ConfigStore,
    private val cityMapper: CityRegionMapper,
    private val exceptionParser: ErrorMessageMapper
) : LoadingViewModel() {

    private val cityLiveData = MutableLiveData<Result<List<CityRegionDataResponseModel?>>>()

    /**
     * This must be called on the main thread, because postLoading sets LiveData.value directly.
     * Results come back there through buildRequest's observeOn.
     */
    fun loadCities(areaId: String, typeId: String, searchedWord: String) {
        postLoading()
        addDisposable(
            buildRequest(areaId = areaId, typeId = typeId, searchedWord = searchedWord)
                .subscribe(
                    { response ->
                        postSuccess(list = mapCities(response = response))
                    },
                    { throwable -> postError(throwable) }
                )
        )
    }

    private fun mapCities(response: CityRegionResponse): List<CityRegionDataResponseModel?> {
        // A null data list becomes an empty list, so a response without data is published as a
        // success with zero cities.
        return cityMapper.mapResponse(cityRegionResponse = response).data.orEmpty()
    }

    private fun buildParams(areaId: String, typeId: String, searchedWord: String): ConfigStore.Request {
        return ConfigStore.Request.create(areaId = areaId, typeId = typeId, search = searchedWord)
    }

    private fun buildRequest(areaId: String, typeId: String, searchedWord: String): Single<CityRegionResponse> {
        return getCityUseCase.execute(inputParameters = buildParams(areaId = areaId, typeId = typeId, searchedWord = searchedWord))
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun postSuccess(list: List<CityRegionDataResponseModel?>) {
        cityLiveData.value = Result.success(data = list)
    }

    /**
     * The Rx error callback always supplies a throwable, so this variant takes a non-null one.
     */
    private fun postError(throwable: Throwable) {
        val msg = exceptionParser.toErrorMessage(e = throwable)
        cityLiveData.value = Result.error<List<CityRegionDataResponseModel?>>(data = null, msg = msg)
    }

    private fun postLoading() {
        cityLiveData.value = Result.loading<List<CityRegionDataResponseModel?>>(data = null)
    }

    fun getCityLiveData(): LiveData<Result<List<CityRegionDataResponseModel?>>> {
        return cityLiveData
    }
}
