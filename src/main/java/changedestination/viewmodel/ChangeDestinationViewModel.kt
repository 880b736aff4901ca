/*
 * Loads and sends destination-change, price, trip-area, address and profile data for the
 * change-destination screen, publishing results through LiveData or a caller-supplied observer.
 * Every method except fetchProfile starts its work through launchInScope on the IO dispatcher,
 * then switches to Dispatchers.Main before touching LiveData or observers. Failures are handled
 * differently per method: written to message, sent to postError, turned into a null area, or not
 * passed on. fetchProfile runs directly on the calling thread and guards against overlapping runs
 * with a TaskTracker key.
 */
package changedestination.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dialogs.TaskTracker
import app.mapper.toGetAddressModel
import app.mapper.toProfileTableModel
import app.mapping.parseGeoPoints
import app.mapping.toTaskPointModel
import app.model.GetAddressModel
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.usecase.ChangeDestinationRequestUseCase
import app.transport.usecase.EndTripUseCase
import app.transport.usecase.GetAddressUseCase
import app.transport.usecase.GetCurrentTripInfoUseCase
import app.transport.usecase.GetProfileTableUseCase
import app.transport.usecase.GetTaskPointUseCase
import app.transport.viewmodel.ErrorViewModel
import app.utils.launchInScope

import co.garriren.city.transportation.domain.model.CurrentTrip
import co.garriren.city.transportation.presentation.client.changedestination.TaskPointModel
import co.garriren.city.transportation.presentation.main.start.model.ProfileTableModel
import co.garriren.core.kumap.geometry.GeoPoint

class ChangeDestinationViewModel(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val getAddressUseCase: GetAddressUseCase,
    cancelTaskUseCase: EndTripUseCase,
    private val changeDestinationRequestUseCase: ChangeDestinationRequestUseCase,
    private val getCurrentTripInfoUseCase: GetCurrentTripInfoUseCase,
    private val taskPointUseCase: GetTaskPointUseCase,
    private val getProfileUseCase:GetProfileTableUseCase,
    private val exceptionParser: ExceptionParser,
) : ErrorViewModel() {

    /**
     * Receives both the server's reply text and the parsed exception text from
     * changeDestinationRequest, so a failure looks the same to observers as a reply.
     */
    val message: MutableLiveData<String> = MutableLiveData<String>()

    val taskPoint = MutableLiveData<TaskPointModel>()

    val currentTrip = MutableLiveData<CurrentTrip>()

    val area = MutableLiveData<List<GeoPoint>>()

    val profile = MutableLiveData<ProfileTableModel>()

    fun changeDestinationRequest(id : Int,originLatitude: Double,
                                 originLongitude: Double,destination: Map<String, Double>) {
        launchInScope(this, coroutineDispatchers.io) {
            try {
                val res = changeDestinationRequestUseCase(ChangeDestinationRequestUseCase.Inputs.create(id,originLatitude,originLongitude,destination))
                // LiveData.value may only be set on the main thread, so the result is handed back
                // from the IO dispatcher first.
                withContext(Dispatchers.Main){
                    message.value = res.message
                }

            } catch (exception: Exception) {
                withContext(Dispatchers.Main){
                    message.value = exceptionParser.parse(exception)
                }
            }
        }
        }

    fun getAddress(
        observer: Observer<GetAddressModel>,
        latitude: Double,
        longitude: Double,
        lang: String
    ) {
        launchInScope(this, coroutineDispatchers.io) {
            try {
                val response = getAddressUseCase(GetAddressUseCase.Params.create(latitude, longitude,lang))
                withContext(Dispatchers.Main) {
                    observer.onChanged(response.toGetAddressModel())
                }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    // The parsed text is dropped here, so on failure the observer gets no callback
                    // at all.
                    exceptionParser.parse(exception)
                }
            }
        }
    }

    fun getCurrentTripInfo() {
        launchInScope(this, coroutineDispatchers.io) {
            try {
                val response = getCurrentTripInfoUseCase(GetCurrentTripInfoUseCase.Params.create())
                withContext(Dispatchers.Main) {
                    // Becomes null when either the response or its area is null.
                    area.value = response?.area?.parseGeoPoints()
                }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    // A failed request also publishes null, so observers cannot tell a failure
                    // from a trip with no area.
                    area.value = null
                }
            }
        }
    }

    fun getPrice(id : Int?,origin: Map<String, Double>,destination: Map<String, Double>) {
        launchInScope(this, coroutineDispatchers.io) {
            try {
                val response = taskPointUseCase(GetTaskPointUseCase.Inputs.create(id,origin, destination))
                withContext(Dispatchers.Main){
                    // The price is published only when error is explicitly false and code is the
                    // string "200"; a response with error null or code "201" leaves the previous
                    // taskPoint unchanged.
                    if (response.error != null && response.error == false &&  response.code == "200"){
                        taskPoint.value = response.toTaskPointModel()
                    }
                }

            } catch (exception: Exception) {
                withContext(Dispatchers.Main){
                    // Goes to error, not message: a message closes the screen as a server reply.
                    postError(null, exceptionParser.parse(exception))
                }
            }
        }
    }

    fun fetchProfile() {
        // No coroutine is used, so the use case runs on the caller's thread and profile.value is
        // set directly, which requires the main thread. If the key is already held, the call
        // returns without doing anything.
        if (!TaskTracker.getInstance().hasTask("Db_Get_Profile")) {
            TaskTracker.getInstance().addTask("Db_Get_Profile")
            try {
            val response = getProfileUseCase(GetProfileTableUseCase.Inputs.create())
            profile.value = response.toProfileTableModel()
            Log.d("get profile =>", "successful:)")
            } finally {
            // Runs even when the use case throws, so the key is always released; the exception
            // still reaches the caller and a later call can retry.
            TaskTracker.getInstance().removeTask("Db_Get_Profile")
            }
        }
    }

}
