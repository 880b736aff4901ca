/*
 * Sends a ticket through SendTicketUseCase and publishes progress to a single LiveData of Result
 * values. sendTicket posts loading, builds a request with the current auth header, and subscribes.
 * A response is mapped to a model and then posted as either success or error, while a stream error
 * is posted as an error through ErrorMessageMapper.
 */
package app.ticket2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.model.SendTicketResponse
import app.mapper.ticket.SendTicketMapper
import app.providers.ErrorMessageMapper
import app.providers.LoadingViewModel
import app.usecase4.SendTicketUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import ticket.model.SendTicketResponseModel

class SendTicketViewModel(private val sendTicketUseCase: SendTicketUseCase,
                          private val sendTicketDataMapper: SendTicketMapper,
                          private val exceptionParser: ErrorMessageMapper) : LoadingViewModel() {

    private val resultLiveData = MutableLiveData<Result<SendTicketResponseModel>>()

    fun getResult(): LiveData<Result<SendTicketResponseModel>> {
        return resultLiveData
    }

    private fun postLoading() {
        resultLiveData.setValue(Result.loading(null))
    }

    private fun postSuccess(result: SendTicketResponseModel) {
        resultLiveData.setValue(Result.success(result))
    }

    private fun postFailure(error: Throwable?) {
        resultLiveData.setValue(Result.error(null, exceptionParser.toErrorMessage(error)))
    }

    private fun mapResponse(response: SendTicketResponse): SendTicketResponseModel {
        return sendTicketDataMapper.mapSendTicket(response)
    }

    private fun createRequest(uuid1: String?, uuid2: String?, xRequest: String): SendTicketUseCase.Request {
        // The auth header is read when the request is built, so each sendTicket call uses whatever
        // header is current at that moment.
        return SendTicketUseCase.Request.create(KakManager.getAuthHeader(), uuid1, uuid2, xRequest)
    }

    private fun handleSendTicketResponse(topUpCardResponse: SendTicketResponse) {
        val mappedResponse = mapResponse(topUpCardResponse)
        // Only an explicit true counts as success. A mapped response with success = null or false
        // posts an error built from toErrorMessage(null).
        if (mappedResponse.success != null && mappedResponse.success == true) postSuccess(mappedResponse)
        else postFailure(null)
    }

    private fun handleSendTicketError(throwable: Throwable) {
        postFailure(throwable)
    }

    fun sendTicket(uuid1: String?, uuid2: String?, xRequest: String) {
        postLoading()
        val request = createRequest(uuid1, uuid2, xRequest)

        // observeOn moves both callbacks to the main thread, which LiveData.setValue requires. The
        // returned Disposable is passed to addDisposable.
        sendTicketUseCase.execute(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { rechargeCardResponse -> handleSendTicketResponse(rechargeCardResponse) },
                        { error -> handleSendTicketError(error) }
                )
                .let(::addDisposable)
    }
}
