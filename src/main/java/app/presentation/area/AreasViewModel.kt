/*
 * Loads the area list through a Repository request and publishes loading, success or error states
 * as Result values in one LiveData. loadAreas posts loading first. The Single's response is then
 * mapped by AreaRegionMapper and becomes a success, or an error with a message from
 * ErrorMessageMapper. Observers read every state through getAreasLiveData.
 */
package app.presentation.area

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.model.AreaRegionResponse
import app.factory.AreaRegionMapper
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.region.AreaRegionDataResponseModel
import app.usecase4.Repository
import io.reactivex.android.schedulers.AndroidSchedulers
import co.garriren.city.presentation.base.utils.Result
import io.reactivex.Single

class AreasViewModel(
    private val getAreasUseCase: Repository,
    private val areasMapper: AreaRegionMapper,
    private val exceptionParser: ErrorMessageMapper
) : LoadingViewModel() {

    private val areasLiveData = MutableLiveData<Result<List<AreaRegionDataResponseModel?>>>()

    /**
     * This must be called on the main thread, because postLoading sets LiveData.value directly.
     * The subscribe callbacks are also delivered there through buildRequest's observeOn.
     */
    fun loadAreas() {
        postLoading()
        addDisposable(
            buildRequest()
                .subscribe(
                    { response ->

                        val list = mapAreas(response = response)

                        // A null or empty list counts as failure, and postError then gets a null
                        // throwable, which leaves the message entirely to ErrorMessageMapper.
                        if (!list.isNullOrEmpty()) {

                            postSuccess(list = list)

                        } else {

                            postError(throwable = null)

                        }

                    },
                    { error -> postError(error) }
                )
        )
    }

    private fun mapAreas(response: AreaRegionResponse): List<AreaRegionDataResponseModel?>? {
        return areasMapper.mapResponse(areaRegionResponse = response).data
    }

    private fun buildParams(): Repository.Request {

        // The search value is always the fixed string "1", so no caller input reaches this
        // request.
        return Repository.Request.create(search = "1")

    }

    private fun buildRequest(): Single<AreaRegionResponse> {
        return getAreasUseCase.execute(inputParameters = buildParams())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun postSuccess(list: List<AreaRegionDataResponseModel?>) {
        areasLiveData.value = Result.success(data = list)
    }

    private fun postError(throwable: Throwable?) {
        val msg = exceptionParser.toErrorMessage(e = throwable)
        areasLiveData.value = Result.error<List<AreaRegionDataResponseModel?>>(data = null, msg = msg)
    }

    private fun postLoading() {
        areasLiveData.value = Result.loading<List<AreaRegionDataResponseModel?>>(data = null)
    }

    fun getAreasLiveData(): LiveData<Result<List<AreaRegionDataResponseModel?>>> {
        return areasLiveData
    }
}
