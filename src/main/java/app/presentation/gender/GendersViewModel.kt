/*
 * Drives a gender list through one LiveData that carries loading, success and error states.
 * loadGenders posts loading and runs the injected use case with factory-default parameters. It
 * receives the response on the Android main thread, maps it, and posts its items as success; a
 * failure is turned into a message and posted as an error instead.
 */
package app.presentation.gender

import androidx.lifecycle.MutableLiveData
import api.model.GenderResponse
import app.mapper5.ResponseMapper
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.usecase4.CurrencyDao
import io.reactivex.android.schedulers.AndroidSchedulers
import co.garriren.city.presentation.base.utils.Result
import models.GenderModel

class GendersViewModel(
        private val getGendersUseCase: CurrencyDao,
        private val genderMapper: ResponseMapper,
        private val exceptionParser: ErrorMessageMapper
) : LoadingViewModel() {

    val gendersLiveData = MutableLiveData<Result<List<GenderModel>>>()

    fun loadGenders() {
        postLoading()
        addDisposable(executeGendersUseCase(getUseCaseParams())
                .subscribe({
                    mapGenders(it)
                            .data
                            ?.items
                            .let { postGenders(it) }
                }, { showError(it) }))
    }

    fun showError(error: Throwable) {
        // The error result carries no data, only the parsed message.
        gendersLiveData.postValue(
                Result.error(null, exceptionParser.toErrorMessage(error)))
    }

    private fun executeGendersUseCase(params: CurrencyDao.GendersParams) =
            getGendersUseCase.execute(params).observeOn(AndroidSchedulers.mainThread())

    private fun mapGenders(response: GenderResponse) =
            genderMapper.mapErrorResponse(response)

    private fun postGenders(items: List<GenderModel>?) {
        gendersLiveData.postValue(Result.success(items))
    }

    private fun postLoading() {
        gendersLiveData.postValue(Result.loading(null))
    }

    private fun getUseCaseParams() =
            CurrencyDao.GendersParams.Factory.create()
}
