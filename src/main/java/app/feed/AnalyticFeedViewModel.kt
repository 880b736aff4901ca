/*
 * Sends an analytics event through the use case and publishes an AnalyticFeedResult that echoes
 * the id, card type and action type when the server accepts the event. sendAnalytic builds params
 * with the current auth header and observes the reply on the main thread. A reply with error false
 * counts as accepted. So does a mapped error with code 9, or an HTTP 400 whose JSON body has error
 * true and code 9. Every other outcome posts nothing.
 */
package app.feed

import androidx.lifecycle.MutableLiveData
import api.model.AnalyticResponse
import app.home.feed.HomeFeedFailure
import app.provider.AnalyticDataMapper
import app.providers.LoadingViewModel
import app.usecase4.AnalyticUseCase
import co.garriren.city.presentation.base.model.ErrorResponseModel
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import retrofit2.HttpException
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AnalyticFeedViewModel(
    private val analyticUseCase: AnalyticUseCase,
    private val analyticDataMapper: AnalyticDataMapper
) : LoadingViewModel() {

    /**
     * Only success values are set here, so a rejected event leaves the previous value in place.
     */
    private val resultLiveData: MutableLiveData<Result<AnalyticFeedResult>> = MutableLiveData()

    val result: MutableLiveData<Result<AnalyticFeedResult>>
        get() = resultLiveData

    /**
     * cardType is never sent. It only travels through to the posted result, so observers can tell
     * which event was recorded.
     */
    fun sendAnalytic(id: String?, cardType: String?, actionType: String?, messages: String?) {
        val disposable: Disposable =
            execute(buildParams(id, actionType, messages)).subscribe(
                { analyticResponse -> onAnalyticResponse(id, cardType, actionType, analyticResponse) },
                { throwable -> onAnalyticError(id, cardType, actionType, throwable) }
            )
        addDisposable(disposable)
    }

    /**
     * observeOn the main thread is needed because postResult assigns value, which is LiveData's
     * setValue and must run on the main thread.
     */
    private fun execute(params: AnalyticUseCase.Params): Single<AnalyticResponse> {
        return analyticUseCase.execute(params)
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun buildParams(id: String?, actionType: String?, messages: String?): AnalyticUseCase.Params {
        val token = KakManager.getAuthHeader()
        return AnalyticUseCase.Params.create(token, id, actionType, messages)
    }

    private fun postResult(id: String?, cardType: String?, actionType: String?) {
        resultLiveData.value = Result.success(AnalyticFeedResult(id, cardType, actionType))
    }

    private fun onAnalyticResponse(id: String?, cardType: String?, actionType: String?, analyticResponse: AnalyticResponse) {
        val analyticFeedResponse = mapAnalyticResult(analyticResponse)
        // When error is true, only code 9 also posts success. A null code or any other code posts
        // nothing.
        if (!analyticFeedResponse.error) {
            postResult(id, cardType, actionType)
        } else {
            val errorCode: Int? = analyticFeedResponse.code
            if (errorCode == 9) postResult(id, cardType, actionType)
        }
    }

    private fun onAnalyticError(id: String?, cardType: String?, actionType: String?, throwable: Throwable?) {
        // Non-HTTP failures and HTTP codes other than 400 are dropped silently, so observers see
        // no change.
        if (throwable is HttpException) {
            val errorCode: Int = throwable.code()
            if (errorCode == 400) {
                // Parse failures, including a missing response or error body, end in the empty
                // catch below.
                try {
                    val errorResponseModel = parseErrorResponse(throwable.response())
                    if (errorResponseModel.error && errorResponseModel.code == 9) {
                        postResult(id, cardType, actionType)
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }

    private fun mapAnalyticResult(analyticResponse: AnalyticResponse): HomeFeedFailure {
        return analyticDataMapper.map(analyticResponse)
    }

    private fun parseErrorResponse(errorResponse: Response<*>?): ErrorResponseModel {
        val type: Type = ErrorResponseTypeToken().getType()
        val gson = Gson()
        // The !! throws when the response or its error body is null. The caller's catch absorbs
        // that.
        return gson.fromJson(errorResponse?.errorBody()!!.string(), type)
    }

    /**
     * The subclass captures ErrorResponseModel as the Gson target type.
     */
    private class ErrorResponseTypeToken : TypeToken<ErrorResponseModel?>()

    /**
     * Value semantics written by hand: two results are equal when all three nullable fields match,
     * and null matches only null.
     */
    class AnalyticFeedResult(val id: String?, val cardType: String?, val actionType: String?) {
        override fun equals(obj: Any?): Boolean {
            if (this === obj) return true
            if (obj !is AnalyticFeedResult) return false
            val that = obj
            if (if (id != null) id != that.id else that.id != null) return false
            if (if (cardType != null) cardType != that.cardType else that.cardType != null) return false
            return if (actionType != null) actionType == that.actionType else that.actionType == null
        }

        override fun hashCode(): Int {
            // A 31-multiplier hash in which a null field contributes 0. For example, all three
            // null gives 0.
            var result = if (id != null) id.hashCode() else 0
            result = 31 * result + (if (cardType != null) cardType.hashCode() else 0)
            result = 31 * result + (if (actionType != null) actionType.hashCode() else 0)
            return result
        }

        override fun toString(): String {
            return "AnalyticFeedResult(" +
                    "id=" + id +
                    ", cardType=" + cardType +
                    ", actionType=" + actionType +
                    ')'
        }
    }
}
