package navigation.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import app.cancelreason.CancelReasonModel
import app.dialogs.TaskTracker
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.usecase.ChangeCourseForSegment
import app.transport.usecase.ChangeDestinationRequestUseCase
import app.transport.usecase.ChangePaymentMethodUseCase
import app.transport.usecase.EndTripUseCase
import app.transport.usecase.GetAddressUseCase
import app.transport.usecase.GetCancelReasonUseCase
import app.transport.usecase.GetCurrentTripInfoUseCase
import app.transport.usecase.GetDiscountCodeUseCase
import app.transport.usecase.GetDiscountUseCase
import app.transport.usecase.GetPaymentMethodsUseCase
import app.transport.usecase.GetProfileTableUseCase
import app.transport.usecase.GetSupportNumberUseCase
import app.transport.usecase.GetTaskPointUseCase
import app.transport.usecase.SaveDiscountUseCase
import app.transport.usecase.SavePaymentUseCase
import app.transport.usecase.SetPositionUseCase
import app.transport.viewmodel.ErrorViewModel
import app.utils.launchInScope
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.client.changedestination.TaskPointModel
import co.garriren.city.transportation.presentation.client.home.model.DiscountCodeModel
import co.garriren.city.transportation.presentation.client.home.model.GetPaymentMethodsModel
import co.garriren.city.transportation.presentation.main.start.model.ProfileTableModel
import co.garriren.core.kumap.geometry.GeoPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each public operation runs one use case on the io dispatcher through launchInScope, then
 * switches to Dispatchers.Main so that a handler object, a helper method or a direct assignment
 * turns the outcome into a value on one of the LiveData fields below. exceptionParser is internal
 * rather than private, so code in the same module can use it.
 */
class NavigationViewModel(private val coroutineDispatchers: CoroutineDispatchers,
                          private val setPositionUseCase: SetPositionUseCase,
                          getAddressUseCase: GetAddressUseCase,
                          private val cancelTaskUseCase: EndTripUseCase,
                          private val changeCourseRequestUseCase: ChangeCourseForSegment,
                          changeDestinationRequestUseCase: ChangeDestinationRequestUseCase,
                          private val sendDiscountCodeUseCase: GetDiscountCodeUseCase,
                          private val getPaymentMethodsUseCase: GetPaymentMethodsUseCase,
                          private val getCurrentTripInfoUseCase: GetCurrentTripInfoUseCase,
                          private val changePaymentMethodUseCase: ChangePaymentMethodUseCase,
                          private val getProfileUseCase: GetProfileTableUseCase,
                          private val updateCurrentTripUseCase: SavePaymentUseCase,
                          private val taskPointUseCase: GetTaskPointUseCase,
                          private val supportNumberUseCase: GetSupportNumberUseCase,
                          private val cancelReasonUseCase: GetCancelReasonUseCase,
                          private val saveDiscountCodeUseCase: SaveDiscountUseCase,
                          private val getDiscountCodeUseCase: GetDiscountUseCase,
                          internal val exceptionParser: ExceptionParser) : ErrorViewModel() {

    val addresses = MutableLiveData<List<CancelReasonModel?>>()
    val discountCodeResult = MutableLiveData<DiscountCodeModel?>()
    // Every direct write in this class sets value inside withContext(Dispatchers.Main), because
    // LiveData.setValue must be called on the main thread; failures store whatever message their
    // handler or helper returns.
    val errorMessage = MutableLiveData<String?>()
    val eta = MutableLiveData<String?>()
    val price = MutableLiveData<String?>()
    // The failure path of cancelTask writes here with error set to true.
    val result = MutableLiveData<Result?>()
    val status = MutableLiveData<String?>()
    val taskPointResult = MutableLiveData<TaskPointModel?>()
    val paymentMethodsResult = MutableLiveData<GetPaymentMethodsModel?>()
    val profileResult = MutableLiveData<ProfileTableModel>()
    // Code outside the module reads this only through getSupportNumberValue.
    internal val supportNumberLive = MutableLiveData<String?>()
    val currentPayment = MutableLiveData<String?>()
    // getPaymentMethods reads the id and the cancelTask failure path attaches the whole trip, so a
    // null trip sends a null id and a null task.
    var currentTrip: TaskTripModel? = null
        internal set
    // Outside code can change the value only through saveDiscountCode, which also persists it.
    var discountCode: String? = null
        private set
        // loaded from storage on first access
        get() {
            // A null field, including a null returned by the store, makes every read call the use
            // case again on the reader's thread; a non-null value stays cached until
            // saveDiscountCode replaces it.
            if (field == null) {
                // The key must match the one saveDiscountCode writes, or reads will not find the
                // saved code.
                val discountEntity = getDiscountCodeUseCase.invoke(GetDiscountUseCase.Params.create("discount_code"))
                field = discountEntity
            }
            return field
        }

    fun changeCourseRequest(tripId: Int, lat: Double, lng: Double) {
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                val course = changeCourseRequestUseCase.invoke(ChangeCourseForSegment.Params.create(tripId, lat, lng))
                // The handler is built and invoked at once with (); it receives the view model so
                // it can write the result into its fields.
                withContext(Dispatchers.Main) { ChangeCourseSuccessHandler(course, this@NavigationViewModel)() }
            } catch (e: Exception) {
                // Unlike most failure paths, the handler's return value is not assigned to
                // errorMessage here.
                withContext(Dispatchers.Main) { ChangeCourseErrorHandler(this@NavigationViewModel, e)() }
            }
        }
    }

    fun changePaymentMethod(tripId: Int, accountNumber: String, methodTitle: String?) {
        // skips the request while one with the same key is still registered
        if (!TaskTracker.getInstance().hasTask("Api_change_Payment_Methods")) {
            // The key is registered before the coroutine starts, so a second call that arrives
            // before the request runs is skipped; this method never removes the key itself.
            TaskTracker.getInstance().addTask("Api_change_Payment_Methods")
            launchInScope(this, coroutineDispatchers.io()) {
                try {
                    // The same accountNumber is later passed to the success handler, so the value
                    // stored locally is the one sent.
                    val payMethod = changePaymentMethodUseCase.invoke(ChangePaymentMethodUseCase.Params.create(tripId, accountNumber))
                    withContext(Dispatchers.Main) {
                        // Only a response the server accepts saves the account number locally. A
                        // caller-supplied title takes priority over the server message.
                        ChangePaymentMethodSuccessHandler(payMethod, this@NavigationViewModel, methodTitle ?: payMethod.message.orEmpty(), accountNumber)()
                    }
                } catch (e: Exception) {
                    // The handler maps the exception to the text shown through errorMessage.
                    withContext(Dispatchers.Main) { errorMessage.value = ChangePaymentMethodErrorHandler(this@NavigationViewModel, e)() }
                }
            }
        }
    }

    fun doSetPosition(taskId: Int, location: GeoPoint, accuracy: Float) {
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                // The passenger sends no recorded points.
                val position = setPositionUseCase.invoke(SetPositionUseCase.Params.create(taskId, location.latitude, location.longitude, accuracy, emptyList()))
                withContext(Dispatchers.Main) { SetPositionSuccessHandler(position, this@NavigationViewModel)() }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { errorMessage.value = SetPositionErrorHandler(this@NavigationViewModel, e)() }
            }
        }
    }

    fun getCancelReason() {
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                val conf = cancelReasonUseCase.invoke(GetCancelReasonUseCase.Params.create())
                // Both handlers run on the main thread, after the io work has finished.
                withContext(Dispatchers.Main) { CancelReasonSuccessHandler(conf, this@NavigationViewModel)() }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { errorMessage.value = CancelReasonErrorHandler(this@NavigationViewModel, e)() }
            }
        }
    }

    fun getCurrentTripInfo() {
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                val currentInfo = getCurrentTripInfoUseCase.invoke(GetCurrentTripInfoUseCase.Params.create())
                // A null answer from the use case takes the same error handler as an exception, so
                // "no trip" and a failed call end the same way.
                withContext(Dispatchers.Main) { currentInfo?.let { CurrentTripInfoSuccessHandler(it, this@NavigationViewModel)() } ?: CurrentTripInfoErrorHandler(this@NavigationViewModel)() }
            } catch (e: Exception) {
                // A failure clears the stored payment silently instead of setting errorMessage.
                withContext(Dispatchers.Main) { CurrentTripInfoErrorHandler(this@NavigationViewModel)() }
            }
        }
    }

    fun getPaymentMethods() {
        // skips the request while one with the same key is still registered
        if (!TaskTracker.getInstance().hasTask("Api_Payment_Methods")) {
            TaskTracker.getInstance().addTask("Api_Payment_Methods")
            // Both option maps are always empty here; their types fit the request's input, whereas
            // getPrice lets the caller choose its maps.
            val optionsPrice1: HashMap<String, Double> = HashMap<String, Double>()
            val optionsPrice2: HashMap<String, Double> = HashMap<String, Double>()

            launchInScope(this, coroutineDispatchers.io()) {
                try {
                    // currentTrip is read inside the coroutine, so the id sent is the one current
                    // when the request runs on the io thread, not when the method was called.
                    val data = getPaymentMethodsUseCase.invoke(GetPaymentMethodsUseCase.Inputs.create(null, null, currentTrip?.id, optionsPrice1, optionsPrice2, null, null))
                    withContext(Dispatchers.Main) { PaymentMethodsSuccessHandler(data, this@NavigationViewModel)() }
                } catch (e: Exception) {
                    // paymentMethodsFailure turns the exception into the message text.
                    withContext(Dispatchers.Main) { errorMessage.value = paymentMethodsFailure(e) }
                }
            }
        }
    }

    // The maps and the task id are passed through unchanged, so null values reach the use case as
    // null.
    fun getPrice(taskId: Int?, optionsPrice1: Map<String, Double>?, optionsPrice2: Map<String, Double>?) {
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                val data = taskPointUseCase.invoke(GetTaskPointUseCase.Inputs.create(taskId, optionsPrice1, optionsPrice2))
                // priceResultUpdate gets the use case result only after the switch to the main
                // thread.
                withContext(Dispatchers.Main) { priceResultUpdate(data) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { errorMessage.value = priceFailure(e) }
            }
        }
    }

    fun getProfile() {
        // skips the request while one with the same key is still registered
        if (!TaskTracker.getInstance().hasTask("Db_Get_Profile")) {
            // The same register-before-launch order as the other tracked calls keeps duplicate
            // profile loads from starting.
            TaskTracker.getInstance().addTask("Db_Get_Profile")
            launchInScope(this, coroutineDispatchers.io()) {
                try {
                    val profileEntity = getProfileUseCase.invoke(GetProfileTableUseCase.Inputs.create())
                    withContext(Dispatchers.Main) { profileLoaded(profileEntity) }
                } catch (e: Exception) {
                    // profileFailure handles the error itself; nothing is assigned to errorMessage
                    // in this method.
                    withContext(Dispatchers.Main) { profileFailure(e) }
                }
            }
        }
    }

    fun getSupportNumber(lat: Double, lng: Double) {
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                // The support number is looked up for the given coordinates.
                val phone = supportNumberUseCase.invoke(GetSupportNumberUseCase.Inputs.create(lat, lng))
                withContext(Dispatchers.Main) { supportNumberLoaded(phone) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { errorMessage.value = supportNumberFailure(e) }
            }
        }
    }

    // Returns the current field value synchronously, so it is null until a number has been stored
    // in supportNumberLive.
    fun getSupportNumberValue(): String? {
        return supportNumberLive.value
    }

    fun sendDiscountCode(tripId: Int?, discountPoints: String?, price: Double, optionsPrice: Map<String, Double>?) {
        // The code is saved first, on the caller's thread, so it is kept and persisted even when
        // the request below fails.
        saveDiscountCode(discountPoints)
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                // The first input is always null in this call; the other inputs come straight from
                // the caller.
                val data = sendDiscountCodeUseCase.invoke(GetDiscountCodeUseCase.Inputs.create(null, tripId, discountPoints, price, optionsPrice))
                withContext(Dispatchers.Main) { discountCodeResult(data) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { errorMessage.value = discountCodeFailure(e) }
            }
        }
    }

    // The value returned by the save use case is ignored.
    @SuppressLint("CheckResult")
    fun saveDiscountCode(discountCode: String?) {
        // Setting the field through the private setter means the getter will not reload the code
        // from storage afterwards.
        this.discountCode = discountCode
        saveDiscountCodeUseCase.invoke(SaveDiscountUseCase.Params.create("discount_code", discountCode))

    }

    // Runs the save on the calling thread; no coroutine is launched here.
    internal fun updateCurrentTrip(paymentUrl: String) {

        updateCurrentTripUseCase.invoke(SavePaymentUseCase.Inputs.create(paymentUrl))
    }

    // reasonId may be null; it is passed to the use case as given.
    fun cancelTask(taskId: Int, lat: Double, lng: Double, reasonId: Int?) {
        launchInScope(this, coroutineDispatchers.io()) {
            try {
                val state = cancelTaskUseCase.invoke(EndTripUseCase.Inputs.create(taskId, lat, lng, reasonId))
                // An accepted cancel stores the cancelled task and posts it on result.
                withContext(Dispatchers.Main) { CancelTaskSuccessHandler(state, this@NavigationViewModel)() }
            } catch (e: Exception) {
                // The failure result carries the handler's message, the trip as it is at that
                // moment, and error set to true.
                withContext(Dispatchers.Main) { result.value = Result(CancelTaskErrorHandler(this@NavigationViewModel, e)(), currentTrip, true) }
            }
        }
    }

    // message is private, so only Result's own members, including the generated equals, hashCode
    // and toString, can read it; two results with different messages are not equal.
    data class Result(private val message: String, val task: TaskTripModel?, val error: Boolean)
}
