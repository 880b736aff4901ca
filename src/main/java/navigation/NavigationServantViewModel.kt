/*
 * Runs trip actions for a navigation screen and publishes their outcomes through LiveData that the
 * screen observes. Each suspending action follows one pattern: call a use case inside try, switch
 * to Dispatchers.Main, and pass the response or the exception to a handler object. The handler
 * writes LiveData or calls showError or postError. The inner result classes here turn Arrive, End,
 * ChangeCourse and ChangeDestination responses into taskTripData, messageData or codeData, and
 * exceptionParser turns exceptions into text. Call registerBus before the sticky SetPositionHolder
 * event can reach onUpdateTask; onCleared undoes that registration.
 */
package navigation

import androidx.lifecycle.MutableLiveData

import app.cancelreason.CancelReasonModel

import app.mapper.toProfileTableModel

import app.mapper3.ModelMapper

import app.model.BaseResponse

import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser

import app.transport.usecase.ArriveUseCase
import app.transport.usecase.ChangeCourseForRoute
import app.transport.usecase.ChangeCourseForTrip
import app.transport.usecase.ChangeDestinationForRoute
import app.transport.usecase.ChangeDestinationForTrip
import app.transport.usecase.ClearLocalTripUseCase
import app.transport.usecase.EndTripUseCase
import app.transport.usecase.EndTripWithRouteUseCase
import app.transport.usecase.GetAddressUseCase
import app.transport.usecase.GetCancelReasonUseCase
import app.transport.usecase.GetGlobalByCodeUseCase
import app.transport.usecase.GetGlobalByIdUseCase
import app.transport.usecase.GetLocalPointsUseCase
import app.transport.usecase.GetProfileTableUseCase
import app.transport.usecase.GetSupportNumberUseCase
import app.transport.usecase.StartTripUseCase
import app.transport.usecase.StopTripUseCase
import app.transport.usecase.EndStopTripUseCase

import app.transport.viewmodel.ErrorViewModel

import app.wrapper.SetPositionHolder

import app.utils.launchInScope
import injection.provider.main.*

import co.garriren.city.transportation.domain.model.Point
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.main.start.model.ProfileTableModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import co.garriren.city.transportation.domain.model.Arrive
import co.garriren.city.transportation.domain.model.ChangeCourse
import co.garriren.city.transportation.domain.model.ChangeDestination
import co.garriren.city.transportation.domain.model.End

/**
 * Extends ErrorViewModel, which supplies the postError that the inner result classes call when a
 * response asks for its message to be shown.
 */
class NavigationServantViewModel(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val arriveTripUseCase: ArriveUseCase,
    private val startTripUseCase: StartTripUseCase,
    getAddressUseCase: GetAddressUseCase,
    private val stopUseCase:StopTripUseCase,
    private val endStopUseCase:EndStopTripUseCase,
    private val endUseCase: EndTripWithRouteUseCase,
    private val cancelTaskUseCase:EndTripUseCase,
    private val changeCourseAcceptUseCase: ChangeCourseForTrip,
    private val changeCourseRejectUseCase: ChangeCourseForRoute,
    private val changeDestinationAcceptUseCase: ChangeDestinationForTrip,
    private val changeDestinationRejectUseCase: ChangeDestinationForRoute,
    private val getPointsUseCase: GetLocalPointsUseCase,
    private val getProfileUseCase: GetProfileTableUseCase,
    private val supportNumberUseCase: GetSupportNumberUseCase,
    private val deliverChangeCourseUseCase: GetGlobalByIdUseCase,
    private val deliverChangeDestinationUseCase: GetGlobalByCodeUseCase,
    private val cancelReasonUseCase: GetCancelReasonUseCase,
    val exceptionParser: ExceptionParser
):ErrorViewModel() {

    /**
     * Holds the message of a change-course accept or reject response, or the parsed exception text
     * when either call fails. The setter is private, so outside code can only observe it.
     */
    var messageData = MutableLiveData<String>()
        private set
    /**
     * Holds message text, not a code: the change-destination responses write their message here,
     * and their failures write the parsed exception text.
     */
    var codeData = MutableLiveData<String>()
        private set
    val startTaskData = MutableLiveData<TaskTripModel>()
    /**
     * Filled by onUpdateTask from the sticky SetPositionHolder event.
     */
    val resultData = MutableLiveData<Result>()
    val arriveTaskData = MutableLiveData<TaskTripModel>()
    /**
     * updatePositions fills this when its mode string is "setPosition".
     */
    val positionsData = MutableLiveData<List<Point>>()
    /**
     * updatePositions fills this when its mode string is "end".
     */
    val endPositionsData = MutableLiveData<List<Point>>()
    val profileTableData = MutableLiveData<ProfileTableModel>()
    val supportNumberData = MutableLiveData<String>()
    /**
     * showError builds a fresh BaseResponse and assigns it here each time it runs.
     */
    val errorData = MutableLiveData<BaseResponse>()
    val cancelReasonsData = MutableLiveData<List<CancelReasonModel>>()

    /**
     * The current trip task. Arrive and cancel results replace it with the mapped task, or with
     * null when a successful response carries no task. getTaskTripData returns this same mutable
     * object.
     */
    private val taskTripData = MutableLiveData<TaskTripModel>()

    fun getTaskTripData(): MutableLiveData<TaskTripModel> {
        return taskTripData
    }

    /**
     * Reads the latest support number at the moment of the call; it is null until
     * supportNumberData has been set.
     */
    val supportNumberValue get() = this.supportNumberData.value

    /**
     * Payload of resultData: a message text, the mapped task or null, and the error flag taken
     * from the event.
     */
    data class Result(var message:String, var task: TaskTripModel?, var error: Boolean)

    /**
     * Ends the trip as cancelled; reasonId is passed through unchanged, null included. On success
     * CancelTaskResult may update taskTripData. On failure the parsed text goes to errorData with
     * no code and the error flag set.
     */
    fun cancelTask(tripId: Int, latitude: Double, longitude: Double, reasonId: Int?) {
        this.launchInScope(coroutineDispatchers.main){
            try {
                val taskTrip = cancelTaskUseCase.invoke(EndTripUseCase.Inputs.create(tripId, latitude, longitude, reasonId))
                // Handlers assign LiveData.value, which must run on the main thread, so each
                // branch switches to Dispatchers.Main before calling them.
                withContext(Dispatchers.Main){
                    CancelTaskResult(taskTrip).run()
                }
            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    showError(CancelTaskError(exception).run(), null, true)
                }
            }
        }
    }

    /**
     * Accepts a course change for the given id at the given position. Both the success outcome and
     * the failure text are reported through messageData, not errorData.
     */
    fun changeCourseAccept(id:Int, latitude:Double, longitude: Double){
        this.launchInScope(coroutineDispatchers.main){
            try {
                val taskTrip = changeCourseAcceptUseCase.invoke(ChangeCourseForTrip.Params.create(id,latitude,longitude))
                withContext(Dispatchers.Main){
                    ChangeCourseAcceptResult(taskTrip).run()
                }
            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    ChangeCourseAcceptError(exception).run()
                }
            }
        }

    }

    /**
     * Follows the same flow as changeCourseAccept but goes through the route-based use case; the
     * outcome also lands in messageData.
     */
    fun changeCourseReject(id:Int, latitude:Double, longitude: Double){
        this.launchInScope(coroutineDispatchers.main){
            try {
                val taskTrip = changeCourseRejectUseCase.invoke(ChangeCourseForRoute.Params.create(id,latitude,longitude))
                withContext(Dispatchers.Main){
                    ChangeCourseRejectResult(taskTrip).run()
                }
            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    ChangeCourseRejectError(exception).run()
                }
            }
        }
    }

    /**
     * Accepts a destination change. The response message, or the parsed failure text, is written
     * to codeData.
     */
    fun changeDestinationAccept(id:Int, latitude:Double, longitude: Double){
        this.launchInScope(coroutineDispatchers.main){
            try {
                val taskTrip = changeDestinationAcceptUseCase.invoke(
                    ChangeDestinationForTrip.Params.create(
                        id,
                        latitude,
                        longitude
                    )
                )
                withContext(Dispatchers.Main){
                    ChangeDestinationAcceptResult(taskTrip).run()
                }
            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    ChangeDestinationAcceptError(exception).run()
                }
            }
        }
    }
    /**
     * Follows the same flow as changeDestinationAccept through the route-based use case, and also
     * reports into codeData.
     */
    fun changeDestinationReject(id:Int, latitude:Double, longitude: Double){
        this.launchInScope(coroutineDispatchers.main){
            try {
                val taskTrip = changeDestinationRejectUseCase.invoke(
                    ChangeDestinationForRoute.Params.create(
                        id,
                        latitude,
                        longitude
                    )
                )
                withContext(Dispatchers.Main){
                    ChangeDestinationRejectResult(taskTrip).run()
                }
            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    ChangeDestinationRejectError(exception).run()
                }
            }
        }
    }

    fun saveTripId(tripId:Long?){
        val input = ClearLocalTripUseCase.Inputs.create(tripId)
    }

    /**
     * The use case result is discarded, so a successful call publishes nothing. Only a thrown
     * exception reaches errorData, through showError.
     */
    fun deliverChangeCourseRequest(id: Int){
        this.launchInScope(coroutineDispatchers.main){
            try {
                deliverChangeCourseUseCase.invoke(
                    GetGlobalByIdUseCase.Inputs.create(id)
                )

            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    showError(DeliverChangeCourseRequestError(exception).run(), null, true)
                }
            }
        }

    }
    /**
     * Mirrors deliverChangeCourseRequest, but the Int id goes to the code-based use case's
     * Inputs.create.
     */
    fun deliverChangeDestinationRequest(id: Int){
        this.launchInScope(coroutineDispatchers.main){
            try {
                deliverChangeDestinationUseCase.invoke(
                    GetGlobalByCodeUseCase.Inputs.create(id)
                )

            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    showError(DeliverChangeDestinationRequestError(exception).run(), null, true)
                }
            }
        }

    }

    /**
     * this@NavigationServantViewModel must be qualified because inside the withContext block plain
     * this is the CoroutineScope receiver. The handler objects are invoked with call syntax and
     * are given the view model itself.
     */
    fun endStopTrip(tripId: Int, latitude: Double, longitude: Double){
        this.launchInScope(coroutineDispatchers.main){
            try {
                val taskTrip = endStopUseCase.invoke(
                    EndStopTripUseCase.Params.create(
                        tripId,
                        latitude,
                        longitude
                    )
                )
                withContext(Dispatchers.Main){
                    EndStopTripResultHandler(taskTrip, this@NavigationServantViewModel)()
                }
            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    EndStopTripErrorHandler(this@NavigationServantViewModel, exception)()
                }
            }
        }

    }

    /**
     * Params.create takes status after the coordinates, unlike this method's parameter order. The
     * points list is forwarded as given.
     */
    fun endTrip(tripId: Int, status:Int, latitude: Double, longitude: Double, points:List<Point>){
        this.launchInScope(coroutineDispatchers.main){
            try {
                val taskTrip = endUseCase.invoke(
                    EndTripWithRouteUseCase.Params.create(
                        tripId,
                        latitude,
                        longitude,
                        status,
                        points
                    )
                )
                withContext(Dispatchers.Main){
                    EndTripResultHandler(taskTrip, this@NavigationServantViewModel)()
                }
            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    EndTripErrorHandler(this@NavigationServantViewModel, exception)()
                }
            }
        }
    }

    /**
     * cancelReasonUseCase is called through its invoke operator; this is the same as the explicit
     * .invoke used elsewhere. Params.create takes no arguments.
     */
    fun getCancelReason() {
        this.launchInScope(coroutineDispatchers.main){
            try {
                val reasons = cancelReasonUseCase(GetCancelReasonUseCase.Params.create())
                withContext(Dispatchers.Main){
                    CancelReasonsResultHandler(reasons, this@NavigationServantViewModel)()
                }
            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    CancelReasonsErrorHandler(this@NavigationServantViewModel, exception)()
                }
            }
        }
    }

    fun updatePositions(setPositionOrEnd:String, tripId:Int){
        val input = GetLocalPointsUseCase.Inputs.create(tripId)
        // invoke runs on the calling thread, and the LiveData assignments below use
        // setValue, so this method must be called on the main thread.
        val points = getPointsUseCase.invoke(input)
        // The mode string picks the target. "setPosition" fills positionsData and "end" fills
        // endPositionsData. Any other value still reads the points but publishes nothing.
        if(setPositionOrEnd == "setPosition"){
            this.positionsData.value = points
        }
        if(setPositionOrEnd == "end"){
            this.endPositionsData.value = points
        }
    }

    /**
     * Runs synchronously and assigns value, so, like updatePositions, it must be called on the
     * main thread. The toProfileTableModel extension converts the loaded table.
     */
    fun loadProfileTable(){
        val profileTable = getProfileUseCase.invoke(GetProfileTableUseCase.Inputs.create())
        profileTableData.value = profileTable.toProfileTableModel()
    }

    /**
     * The coordinates go to the use case, and SupportNumberResultHandler receives the returned
     * number.
     */
    fun getSupportNumber(latitude:Double, longitude: Double){
        this.launchInScope(coroutineDispatchers.main){
            try {
                val number = supportNumberUseCase.invoke(
                    GetSupportNumberUseCase.Inputs.create(
                        latitude,
                        longitude
                    )
                )
                withContext(Dispatchers.Main){
                    SupportNumberResultHandler(number, this@NavigationServantViewModel)()
                }
            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    SupportNumberErrorHandler(this@NavigationServantViewModel, exception)()
                }
            }
        }
    }

    /**
     * Assigns errorData.value directly, so it must run on the main thread. Every caller in this
     * class passes a null code and error set to true.
     */
    fun showError(message: String?, code: String?, error: Boolean) {
        val model = BaseResponse().apply {
            this.message = message
            this.code = code
            this.error = error
        }
        errorData.value = model
    }

    /**
     * The isRegistered guard matters because EventBus throws when the same subscriber registers
     * twice. Registering delivers a pending sticky SetPositionHolder to onUpdateTask at once.
     */
    fun registerBus(){
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering before super.onCleared ensures the default bus stops holding and calling this
     * view model after it is cleared.
     */
    override fun onCleared() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        super.onCleared()
    }

    /**
     * Starts the trip at the given position; StartTripResultHandler or StartTripErrorHandler
     * handles the outcome.
     */
    fun startTrip(tripId: Int, latitude: Double, longitude: Double) {
        this.launchInScope(coroutineDispatchers.main){
            try{
              val trip =   startTripUseCase.invoke(StartTripUseCase.Params.create(tripId,latitude,longitude))
              withContext(Dispatchers.Main){
                  StartTripResultHandler(trip, this@NavigationServantViewModel)()
              }
            }
            catch(exception: Exception){
                withContext(Dispatchers.Main){
                    StartTripErrorHandler(this@NavigationServantViewModel, exception)()
                }
            }
        }

    }

    /**
     * Stops the trip at the given position; StopTripResultHandler or StopTripErrorHandler handles
     * the outcome.
     */
    fun stopTrip(tripId:Int, latitude: Double, longitude: Double){

        this.launchInScope(coroutineDispatchers.main){
            try{
                val task = stopUseCase.invoke(StopTripUseCase.Params.create(tripId, latitude, longitude))
                withContext(Dispatchers.Main){
                    StopTripResultHandler(task, this@NavigationServantViewModel)()
                }
            }
            catch (exception: Exception){
                withContext(Dispatchers.Main){
                    StopTripErrorHandler(this@NavigationServantViewModel, exception)()
                }
            }
        }
    }

    // Consumes the sticky event and reports its task, if any, as a result.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUpdateTask(event: SetPositionHolder){
        // Removing the sticky event first means a later registerBus will not deliver the same
        // event a second time.
        EventBus.getDefault().removeStickyEvent(SetPositionHolder::class.java)
        val nav:Boolean? = event.task.error
        // A null error flag posts nothing. Otherwise the fixed text is posted together with the
        // flag: error=false with a task gives Result(text, mapped task, false), and error=true
        // still posts the same text with error=true.
        if (nav != null) {
            // postValue applies the value on a later pass of the main loop, even though this
            // subscriber already runs on the main thread.
            resultData.postValue(Result("set Position successful !!!!!", event.task.data?.task?.let {
                ModelMapper.toTaskTripModel(it)
            },nav))
        }
    }

    /**
     * Reports the arrival of the trip at stopId. ArriveTripResult handles success, and a failure's
     * parsed text goes to errorData.
     */
    fun arriveTrip(tripId: Int, stopId: Int, latitude: Double, longitude: Double){
        this.launchInScope(coroutineDispatchers.main){
            try {
                val inputs = ArriveUseCase.Inputs.create(tripId, stopId, latitude, longitude)
                val arrive = arriveTripUseCase.invoke(inputs)
                withContext(Dispatchers.Main){
                    ArriveTripResult(arrive).run()
                }
            }
            catch (exception:Exception){
                withContext(Dispatchers.Main){
                    showError(ArriveTripError(exception).run(), null, true)
                }
            }
        }

    }

    /**
     * taskTripData is replaced only when error is explicitly false and the code is "200".
     * Separately, showMessage true or code "10" sends the code and message to postError, so a
     * response can do both, one or neither. For example, error=false with code "10" leaves
     * taskTripData unchanged and posts the error.
     */
    private inner class ArriveTripResult(private val arrive: Arrive) :
        CancelableStability<Unit> {
        override fun run() {
            // The null check comes before !!, so !! cannot throw; a null error flag counts as not
            // successful.
            if (null != arrive.error && !arrive.error!!) {
                if (arrive.code == "200") {
                    taskTripData.value = arrive.data?.task?.let { ModelMapper.toTaskTripModel(it) }
                }
            }
            if (arrive.showMessage == true || arrive.code == "10") {
                postError(arrive.code, arrive.message)
            }
        }
    }

    /**
     * Returns the parsed text instead of publishing it, and arriveTrip passes it to showError. The
     * override narrows the declared String? to String.
     */
    private inner class ArriveTripError(private val exception: Exception) :
        CancelableStability<String?> {
        override fun run(): String {
            return exceptionParser.parse(exception)
        }
    }

    /**
     * Applies the same rules as ArriveTripResult to an End response: "200" with error false
     * updates the task, and showMessage or "10" goes to postError.
     */
    private inner class CancelTaskResult(private val end: End) : CancelableStability<Unit> {
        override fun run() {
            if (null != end.error && !end.error!!) {
                if (end.code == "200") {
                    taskTripData.value = end.data?.task?.let { ModelMapper.toTaskTripModel(it) }
                }
            }
            if (end.showMessage == true || end.code == "10") {
                postError(end.code, end.message)
            }
        }
    }

    /**
     * cancelTask receives the parsed text and forwards it to showError.
     */
    private inner class CancelTaskError(private val exception: Exception) :
        CancelableStability<String?> {
        override fun run(): String {
            return exceptionParser.parse(exception)
        }
    }

    /**
     * Writes the message to messageData in every case, whatever the error flag says. postError is
     * called as well when showMessage is true or the code is "10".
     */
    private inner class ChangeCourseAcceptResult(private val course: ChangeCourse) :
        CancelableStability<Unit> {
        override fun run() {
            messageData.value = course.message
            if (course.showMessage == true || course.code == "10") {
                postError(course.code, course.message)
            }
        }
    }

    /**
     * The failure text goes to messageData, so observers of errorData see nothing for a failed
     * course acceptance.
     */
    private inner class ChangeCourseAcceptError(private val exception: Exception) :
        CancelableStability<Unit> {
        override fun run() {
            messageData.value = exceptionParser.parse(exception)
        }
    }

    /**
     * Follows the same rules as ChangeCourseAcceptResult for the reject path.
     */
    private inner class ChangeCourseRejectResult(private val course: ChangeCourse) :
        CancelableStability<Unit> {
        override fun run() {
            messageData.value = course.message
            if (course.showMessage == true || course.code == "10") {
                postError(course.code, course.message)
            }
        }
    }

    /**
     * Sends the reject-path failure text to messageData, as the accept path does.
     */
    private inner class ChangeCourseRejectError(private val exception: Exception) :
        CancelableStability<Unit> {
        override fun run() {
            messageData.value = exceptionParser.parse(exception)
        }
    }

    /**
     * This class and ChangeDestinationAcceptError both write codeData, so a single observer
     * receives either outcome. postError follows the usual showMessage or "10" rule.
     */
    private inner class ChangeDestinationAcceptResult(private val destination: ChangeDestination) :
        CancelableStability<Unit> {
        override fun run() {
            codeData.value = destination.message
            if (destination.showMessage == true || destination.code == "10") {
                postError(destination.code, destination.message)
            }
        }
    }

    /**
     * The parsed exception text replaces whatever codeData held.
     */
    private inner class ChangeDestinationAcceptError(private val exception: Exception) :
        CancelableStability<Unit> {
        override fun run() {
            codeData.value = exceptionParser.parse(exception)
        }
    }

    /**
     * Applies the same rules as ChangeDestinationAcceptResult to the route-based reject response.
     */
    private inner class ChangeDestinationRejectResult(private val destination: ChangeDestination) :
        CancelableStability<Unit> {
        override fun run() {
            codeData.value = destination.message
            if (destination.showMessage == true || destination.code == "10") {
                postError(destination.code, destination.message)
            }
        }
    }

    /**
     * The failure text goes to codeData, not errorData.
     */
    private inner class ChangeDestinationRejectError(private val exception: Exception) :
        CancelableStability<Unit> {
        override fun run() {
            codeData.value = exceptionParser.parse(exception)
        }
    }

    /**
     * deliverChangeCourseRequest receives this text and shows it through showError.
     */
    private inner class DeliverChangeCourseRequestError(private val exception: Exception) :
        CancelableStability<String?> {
        override fun run(): String {
            return exceptionParser.parse(exception)
        }
    }

    /**
     * deliverChangeDestinationRequest receives this text and shows it through showError.
     */
    private inner class DeliverChangeDestinationRequestError(private val exception: Exception) :
        CancelableStability<String?> {
        override fun run(): String {
            return exceptionParser.parse(exception)
        }
    }
}
