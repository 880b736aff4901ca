/*
 * Drives trip-request actions from the screen by wrapping each call's arguments in a use-case
 * params object and invoking that use case. The launched actions run on the io dispatcher from
 * coroutineDispatchers. They switch to Dispatchers.Main to report failures through exceptionParser
 * and, in acceptTrip, to publish results. acceptTrip is the only action whose response reaches
 * observers, through taskTripLiveData, errorMessageLiveData or postError. deletePoints runs
 * directly on the caller's thread, and the remaining calls discard their results.
 */
package app.injection.session

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import app.cache.provider.FetchGlobalInfoUseCase
import app.cache.provider.FetchGlobalUseCase

import app.mapper3.ModelMapper

import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser

import app.transport.usecase.AcceptTripUseCase
import app.transport.usecase.ClearLocalTripUseCase
import app.transport.usecase.SaveReservationTripUseCase

import app.transport.viewmodel.ErrorViewModel

import app.utils.launchInScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import co.garriren.city.transportation.domain.model.ReservationTrip
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

class RequestViewModel(private val coroutineDispatchers: CoroutineDispatchers,
                                           private val acceptTripUseCase: AcceptTripUseCase,
                                           private val saveReservationTripUseCase: SaveReservationTripUseCase,
                                           private val rejectRequestUseCase: FetchGlobalUseCase,
                                           private val deliveryRequestUseCase: FetchGlobalInfoUseCase,
                                           private val deletePointsUseCase: ClearLocalTripUseCase,
                                           private val exceptionParser: ExceptionParser
)  : ErrorViewModel() {

    /**
     * Receives the mapped task from acceptTrip; it is set to null when the response carries no
     * task.
     */
    val taskTripLiveData = MutableLiveData<TaskTripModel>()
    /**
     * Holds the server message for the two error codes that acceptTrip shows as text instead of
     * mapping a task.
     */
    val errorMessageLiveData = MutableLiveData<String>()

    fun acceptTrip(tripId: Int, latitude: Double, longitude: Double) {
        // The network call runs off the main thread, while every LiveData write below happens
        // inside withContext(Dispatchers.Main), since MutableLiveData.value must be set on the
        // main thread.
        launchInScope(coroutineDispatchers.io()) {
            try {
                val accept = acceptTripUseCase.invoke(
                    AcceptTripUseCase.Params.create(tripId, latitude, longitude)
                )
                withContext(Dispatchers.Main) {
                    // This check is independent of the error branch below, so one response with
                    // showMessage true can both post an error and update taskTripLiveData.
                    if (accept.showMessage == true || accept.code == "10") {
                        postError(accept.code, accept.message)
                    }

                    // A null error flag skips every LiveData update, leaving observers with their
                    // previous values.
                    accept.error?.let { error ->
                        if (error) {
                            // With error true, only codes "02E013" and "02E023" route the message.
                            // Any other code still maps the task; for example, code "500" with a
                            // task present sets taskTripLiveData.
                            when (accept.code) {
                                "02E013" -> errorMessageLiveData.value = accept.message
                                "02E023" -> errorMessageLiveData.value = accept.message
                                else -> taskTripLiveData.value =
                                    accept.data?.task?.let { ModelMapper.toTaskTripModel(it) }
                            }
                        } else {
                            // On success only code "200" publishes the task, so a non-error
                            // response with any other code updates nothing.
                            if (!error && accept.code == "200") {
                                taskTripLiveData.value =
                                    accept.data?.task?.let { ModelMapper.toTaskTripModel(it) }
                            }
                        }
                    }
                }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    // The exception is handed to the parser on Main and not rethrown, so the
                    // coroutine ends quietly.
                    exceptionParser.parse(exception)
                }
            }
        }
    }

    fun deletePoints(tripId: Long?){
        // Not launched in a coroutine: this runs synchronously on the caller's thread without a
        // try/catch, so exceptions reach the caller.
        deletePointsUseCase.invoke(ClearLocalTripUseCase.Inputs.create(tripId))
    }

    fun deliveryRequest(cityId : Int, latitude: Double, longitude: Double) {
        launchInScope(coroutineDispatchers.io()) {
            try {
                // The result is not kept, so observers learn of this call only through
                // exceptionParser on failure.
                deliveryRequestUseCase.invoke(
                    FetchGlobalInfoUseCase.GlobalInfoParams.create(cityId, latitude, longitude)
                )
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    exceptionParser.parse(exception)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun rejectRequest(cityId : Int, latitude: Double, longitude: Double){
        launchInScope(coroutineDispatchers.io()){
            try {
                // Same pattern as deliveryRequest with a different use case; the result is
                // discarded.
                rejectRequestUseCase.invoke(
                    FetchGlobalUseCase.GlobalParams.create(cityId, latitude, longitude)
                )
            } catch (exception: Exception){
                withContext(Dispatchers.Main) {
                    exceptionParser.parse(exception)
                }
            }
        }
    }

    fun saveReservationTrip(reservationTrip: ReservationTrip) {
        launchInScope(coroutineDispatchers.io()) {
            try {
                // A fire-and-forget save where only a thrown exception is reported.
                saveReservationTripUseCase.invoke(SaveReservationTripUseCase.Inputs.create(reservationTrip))
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    exceptionParser.parse(exception)
                }
            }
        }
    }
}
