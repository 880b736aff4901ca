package app.inject

import androidx.lifecycle.MutableLiveData
import app.model.provider.InviteFriendMapper
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.usecase4.NewFeaturesUseCase
import api.model.EmptyResponse
import co.garriren.city.presentation.base.model.ErrorResponseModel
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import io.reactivex.android.schedulers.AndroidSchedulers
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.HttpException
import retrofit2.Response

/**
 * ViewModel for handling "invite a friend" functionality and exposing the result as LiveData.
 *
 * This class manages the logic for inviting a new user by handling API responses,
 * errors, loading states, and transformation of data into domain-level models.
 *
 * Constructor parameters:
 * @property getInviteFriendUseCase the use case responsible for the invite operation
 * @property inviteFriendDataMapper maps API data to domain models
 * @property exceptionParser maps exceptions to user-friendly messages
 */
class InviteFriendViewModel(
    val getInviteFriendUseCase: NewFeaturesUseCase,
    val inviteFriendDataMapper: InviteFriendMapper,
    val exceptionParser: ErrorMessageMapper,
) : LoadingViewModel() {

    /**
     * Emits a loading state first, then one success or error per invite; postValue allows posting
     * from any thread.
     */
    val inviteResult = MutableLiveData<Result<InviteStatus>>()

    /**
     * Handles the successful response of the invite request.
     *
     * This method is called when the API returns a success state.
     * It maps the response to a domain model and delegates
     * handling to the result code handler.
     *
     * @param inviteFriendResponse response received from the server
     */
    fun onInviteResponse(inviteFriendResponse: EmptyResponse) {
        // There is no throwable on the success path, so an unmatched code posts an error built
        // from null.
        handleResultCode(mapInviteResponse(inviteFriendResponse).code, null)
    }

    /**
     * Handles errors that occur during the invite request.
     *
     * If the error is an HTTP 400 response, it attempts to parse
     * a structured error body and handle it accordingly.
     * For all other errors, a generic error message is posted.
     *
     * @param e throwable caught during the request
     */
    fun onInviteError(e: Throwable) {
        when (e) {
            is HttpException -> {
                // Only 400 bodies are parsed for a result code. Every other HTTP status goes
                // straight to the generic error.
                if (e.code() == 400) {
                    handleHttpError(e)
                    // Without this return, a second generic error would be posted after
                    // handleHttpError has already posted.
                    return
                }
                postError(e)
            }

            else -> postError(e)
        }
    }

    /**
     * Posts a generic error state to the observer.
     *
     * Uses [exceptionParser] to convert the exception into
     * a user-friendly error message.
     *
     * @param e throwable error
     */
    fun postError(e: Throwable?) {
        inviteResult.postValue(Result.error(null, exceptionParser.toErrorMessage(e)))
    }

    /**
     * Creates a reactive stream for sending the invite request.
     *
     * Delegates execution to [getInviteFriendUseCase] and ensures
     * the result is observed on the main thread.
     *
     * @param params invite request parameters
     * @return observable emitting [EmptyResponse]
     */
    fun createInviteSingle(
        params: NewFeaturesUseCase.NewFeaturesParams,
    ) = getInviteFriendUseCase.execute(params).observeOn(AndroidSchedulers.mainThread())

    /**
     * Parses the error body of an HTTP response into [ErrorResponseModel].
     *
     * @param response HTTP response containing the error body
     * @return parsed [ErrorResponseModel] object
     */
    fun parseErrorBody(response: Response<*>?): ErrorResponseModel {
        // The anonymous TypeToken subclass captures the target type for Gson.
        val errorType = object : TypeToken<ErrorResponseModel>() {}.type
        // A null response or a missing error body throws here. handleHttpError catches that and
        // posts the generic error.
        return Gson().fromJson(response?.errorBody()!!.charStream(), errorType)
    }

    /**
     * Initiates an invite request for a given phone number.
     *
     * Updates loading state, creates request parameters,
     * performs the API call, and subscribes to the result.
     *
     * @param phoneNumber phone number to invite
     */
    fun invite(phoneNumber: String, xRequest: String) {
        // Loading is posted before subscribing, so observers see it ahead of the result.
        postLoading()
        val params = buildInviteParams(phoneNumber, xRequest)
        // Both callbacks run on the main thread because of observeOn in createInviteSingle.
        val inviteDisposable = createInviteSingle(params).subscribe(
            { onInviteResponse(it) },
            { onInviteError(it) },
        )
        // Handed to the base class so the subscription is not left running on its own.
        addDisposable(inviteDisposable)
    }

    /**
     * Maps the raw API response into a domain model.
     *
     * @param response raw API response
     * @return mapped invite model
     */
    fun mapInviteResponse(response: EmptyResponse) =
        inviteFriendDataMapper.toInviteModel(response)

    /**
     * Builds parameters required to execute the invite use case.
     *
     * @param phoneNumber phone number to invite
     * @return [NewFeaturesUseCase.NewFeaturesParams] for the request
     */
    fun buildInviteParams(
        phoneNumber: String,
        xRequest: String,
    ) = NewFeaturesUseCase.NewFeaturesParams.Factory.create(
        KakManager.getAuthHeader(), phoneNumber, xRequest,
    )

    /**
     * Handles HTTP 400 errors by parsing the response body
     * and extracting the result code.
     * If the body cannot be parsed, the original exception is posted as an error.
     *
     * @param e HTTP exception received from the server
     */
    fun handleHttpError(e: HttpException) {
        try {
            val response = parseErrorBody(e.response())
            // Passing the original exception means an unknown code in a 400 body reports that HTTP
            // error.
            handleResultCode(response.code, e)
        } catch (ex: Exception) {
            // Posts the HTTP exception, not the parse failure. A malformed body still shows the
            // server error.
            postError(e)
        }
    }

    /**
     * Maps a result code to a specific invite status and posts it to LiveData.
     * Posts an error built from [e] if the code is not matched.
     *
     * @param resultCode result code received from backend
     * @param e error to report when the code is not matched
     */
    fun handleResultCode(resultCode: Int, e: Throwable?) {
        // A 400 body can still yield a success result. For example, code 2 becomes
        // ALREADY_REGISTERED, and code 7 becomes an error.
        when (resultCode) {
            InviteStatus.SUCCESSFUL.code -> postResult(InviteStatus.SUCCESSFUL)
            InviteStatus.ALREADY_REGISTERED.code -> postResult(InviteStatus.ALREADY_REGISTERED)
            InviteStatus.INVALID_NUMBER.code -> postResult(InviteStatus.INVALID_NUMBER)
            InviteStatus.ALREADY_SEND.code -> postResult(InviteStatus.ALREADY_SEND)
            else -> postError(e)
        }
    }

    /**
     * Posts an invite status result to the UI layer.
     *
     * @param status invite status to be delivered
     */
    fun postResult(status: InviteStatus) {
        inviteResult.postValue(Result.success(status))
    }

    /**
     * Posts a loading state to the UI layer.
     */
    fun postLoading() {
        inviteResult.postValue(Result.loading(null))
    }

    /**
     * Supported invite operation statuses with associated result codes.
     */
    enum class InviteStatus(val code: Int?) {
        /**
         * Codes must stay unique because handleResultCode matches on them. A new status also needs
         * its own branch there.
         */
        SUCCESSFUL(1),
        ALREADY_REGISTERED(2),
        INVALID_NUMBER(3),
        ALREADY_SEND(4),
    }
}
