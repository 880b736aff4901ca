/*
 * Backs a ride-booking home screen. It keeps the chosen service type, the trip end points,
 * discount-code state, nearby driver markers and a booking countdown, and it publishes them
 * through LiveData. Each server or storage call runs in launchInScope on the io dispatcher and
 * switches to Dispatchers.Main before it writes state, often through the small handler classes
 * nested at the end. Many setters change the selectedServiceType object itself and do nothing
 * until selectServiceType or setServiceType has set it. A discount code is checked by
 * sendDiscountCode; getOptionsList then applies the returned offer to every listed type in place,
 * and resetDiscounts reverses that.
 */
package client.home.viewmodel2

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.cache.provider.NewRequestUseCase
import app.dialogs.TaskTracker
import app.factory.presenter.Result as WaitResult
import app.favourite.model.FavouriteModel
import app.model.GetAddressModel
import app.model.SearchAddressModel
import app.provider3.AppPreferences
import app.mapper.toDiscountCodeModel
import app.mapper.toGetAddressModel
import app.mapper.toNewRequestModel
import app.mapper.toSearchAddressModel
import app.mapper3.ModelMapper
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.usecase.ClearLocalDataUseCase
import app.transport.usecase.GetAddressUseCase
import app.transport.usecase.GetDiscountCodeUseCase
import app.transport.usecase.GetDiscountUseCase
import app.transport.usecase.GetFavouritesUseCase
import app.transport.usecase.GetPaymentMethodsUseCase
import app.transport.usecase.GetPriceUseCase
import app.transport.usecase.GetProfileTableUseCase
import app.transport.usecase.GetServiceDetailUseCase
import app.transport.usecase.SaveCurrentTripUseCase
import app.transport.usecase.SaveDiscountUseCase
import app.transport.usecase.SearchAddressUseCase
import app.transport.usecase.SendLocationUseCase
import app.transport.viewmodel.ErrorViewModel
import app.utils.launchInScope
import co.garriren.city.transportation.domain.model.CurrentTripInfo
import co.garriren.city.transportation.domain.model.Driver
import co.garriren.city.transportation.domain.model.Position
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.client.home.model.AccountModel
import co.garriren.city.transportation.presentation.client.home.model.DiscountCodeModel
import co.garriren.city.transportation.presentation.client.home.model.GetPaymentMethodsModel
import co.garriren.city.transportation.presentation.client.home.model.OptionModel
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.city.transportation.presentation.client.requirement.model.ActionsModel
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel
import co.garriren.city.transportation.presentation.main.start.model.ProfileTableModel
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.gson.Gson
import discount.DiscountModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.ResultModel
import kotlin.math.abs
import co.garriren.city.transportation.domain.model.DiscountCode
import co.garriren.city.transportation.domain.model.NewRequest
import co.garriren.city.transportation.domain.model.SearchAddress
import co.garriren.city.transportation.domain.model.SendLocation

/**
 * Takes one use case per server or storage operation. The error LiveData and postError used below
 * are not declared in this class. The blocks passed to launchInScope read fields such as
 * discountCodeLiveData and selectedServiceType on the io thread when the call is built, not when
 * it was started.
 */
class HomeViewModel(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val serviceDetailUseCase: GetServiceDetailUseCase,
    private val priceUseCase: GetPriceUseCase,
    private val getAddressUseCase: GetAddressUseCase,
    private val searchAddressUseCase: SearchAddressUseCase,
    private val sendLocationUseCase: SendLocationUseCase,
    private val sendDiscountCodeUseCase: GetDiscountCodeUseCase,
    private val saveCurrentTripUseCase: SaveCurrentTripUseCase,
    private val deleteCurrentTripInfoUseCase: ClearLocalDataUseCase,
    private val getProfileUseCase: GetProfileTableUseCase,
    private val getPaymentMethodsUseCase: GetPaymentMethodsUseCase,
    private val getFavouritesUseCase: GetFavouritesUseCase,
    private val newRequestUseCase: NewRequestUseCase,
    private val saveDiscountCodeUseCase: SaveDiscountUseCase,
    private val getDiscountCodeUseCase: GetDiscountUseCase,
    private val exceptionParser: ExceptionParser
) : ErrorViewModel() {

    /**
     * Written only by setServiceId and read back by getRetryCount.
     */
    private var retryCount = 0
    /**
     * handleBack restarts the countdown from this value while it is above zero, and resetTrip sets
     * it back to zero.
     */
    private var countdownSeconds = 0
    internal var searchQuery: String? = null
    private var currentLocation: GeoPoint? = null
    private val origin = MutableLiveData<GeoPoint>()
    private val destination = MutableLiveData<GeoPoint>()
    private val taskTrip = MutableLiveData<TaskTripModel>()
    internal val favourites = MutableLiveData<List<FavouriteModel>>()
    private val requirements = MutableLiveData<List<RequirementModel>>()
    /**
     * Only NewRequestResult and NewRequestFailure write this, with the outcome of sendNewRequest.
     */
    private val priceLiveData = MutableLiveData<WaitResult>()
    internal val profileLiveData = MutableLiveData<ProfileTableModel>()
    internal val paymentMethodsLiveData = MutableLiveData<GetPaymentMethodsModel>()
    private var results: List<ResultModel>? = null
    private val requestCleared = MutableLiveData<Boolean>()
    internal val serviceTypes = MutableLiveData<List<ServiceTypeModel>>()
    /**
     * Sent with the location in every getServiceTypes request. It is zero until setSearchRadius is
     * called.
     */
    private var searchRadius = 0
    internal val serviceTypeOptions = MutableLiveData<List<ServiceTypeModel>>()
    /**
     * The setters below change fields on this object rather than replacing it, so any other holder
     * of the same instance sees those changes too.
     */
    private var selectedServiceType: ServiceTypeModel? = null
    /**
     * Set only as a side effect of getSelectedPrice, so the getOffer* readers return stale or
     * empty values until getSelectedPrice has run for the current type.
     */
    private var selectedOffer: ServiceTypeModel? = null
    /**
     * Null means no discount code is applied. DiscountCodeSuccess sets it, resetDiscounts clears
     * it, and getOptionsList reshapes the prices from it.
     */
    internal var discountOffer: DiscountModel? = null
    private var actions: ActionsModel? = null
    private var pendingTask: Runnable? = null
    internal var paymentTitle: String? = null
    private var handler: Handler? = null
    /**
     * Seconds left on the countdown, posted on each tick and reset to 0 by resetTrip.
     */
    private val reservedTime = MutableLiveData<Long>()
    /**
     * Kept apart from selectedServiceType.isTwoWay. getPrice sends the type's flag, not this one.
     */
    private var twoWay: Boolean = false
    private var requestType: String? = null
    /**
     * In-memory copy of the code stored under "discount_code". getDiscountCode loads it lazily.
     */
    private var discountCode: String? = null
    private val discountCodeLiveData = MutableLiveData<DiscountCodeModel>()
    // The service type id and fare of the code's last check sent, and of the check answered: the
    // server's price is the answered type's at that fare.
    private var discountCheckSent: Pair<Int?, Double?>? = null
    private var discountCheckedOn: Pair<Int?, Double?>? = null
    /**
     * The last driver list from a successful sendLocation answer. updateDriverPositions filters
     * it.
     */
    private var drivers: List<Driver>? = null
    private val driverPositions = MutableLiveData<List<Position>>()
    private val countdownActive = MutableLiveData<Boolean>()
    private var countdownTimer: CountDownTimer? = null

    init {
        MutableLiveData<Any>()
    }

    fun setTwoWay(boolean: Boolean) {
        twoWay = boolean
    }

    /**
     * Does nothing when no service type is selected. The twoWay argument goes onto the selected
     * type, not into the twoWay field.
     */
    fun setReservation(twoWay: Boolean, timestamp: Long?, time: String?, selectedDates: List<OptionModel>?) {
        selectedServiceType?.options = selectedDates
        selectedServiceType?.isTwoWay = twoWay
        selectedServiceType?.reservedTime = timestamp
        selectedServiceType?.displayReservedTime = time
    }

    /**
     * Does nothing when no service type is selected. The title is stored on the type; paymentTitle
     * is left unchanged.
     */
    fun setPaymentAccount(paymentMethod_accountNumber: String, title: String?) {
        selectedServiceType?.paymentMethod = paymentMethod_accountNumber
        selectedServiceType?.paymentMethodTitle = title
    }

    /**
     * Builds a new list in the same order, with the entry whose id matches swapped for the given
     * object. For example, ids [1, 2, 3] with a selected id of 2 give [1, selected, 3]. With a
     * null selection, entries whose id is null are dropped. serviceTypeOptions itself is left
     * unchanged.
     */
    fun replaceServiceType(selected: ServiceTypeModel?): List<ServiceTypeModel> {
        val list = ArrayList<ServiceTypeModel>()
        serviceTypeOptions.value?.forEach { type ->
            if (type.id == selected?.id) {
                if (selected != null) {
                    list.add(selected)
                }
            } else {
                list.add(type)
            }
        }
        return list
    }

    /**
     * A changePrice above zero overrides amount. For example, amount 200 with changePrice 180
     * gives 180, while a changePrice of 0 or null gives 200. A null amount with no override gives
     * null. Returns 0.0 when nothing matches or the list is unset.
     */
    fun getSelectedPrice(): Double? {
        val types = serviceTypeOptions.value
        types?.forEach { type ->
            if (type.id == selectedServiceType?.id) {
                var price = type.amount
                val changedPrice = type.changePrice
                if (changedPrice != null && changedPrice > 0.0) {
                    price = changedPrice
                }
                selectedOffer = type
                return price
            }
        }
        return 0.0
    }

    // The selected type's quote and tip before any code: the fare a code is checked on.
    fun getSelectedFare(): Double? = serviceTypeOptions.value?.firstOrNull { it.id == selectedServiceType?.id }?.let { fareOf(it) }

    /**
     * Quote plus tip, for example 200 + 15 = 215. It is null when amount is null, and tipAmount
     * must be set whenever amount is.
     */
    private fun fareOf(type: ServiceTypeModel) = type.amount?.let { it + type.tipAmount!! }

    // False while an applied code was checked on another type or quote than the selected one's.
    fun isDiscountChecked() = discountOffer == null || discountCheckSent == Pair(selectedServiceType?.id, getSelectedFare())

    fun setOrigin(geoPoint: GeoPoint?) {
        origin.value = geoPoint
    }

    /**
     * Sets LiveData values directly, so it must run on the main thread, as both its callers
     * (handleBack and CountdownTimer.onFinish) do. It zeroes the stored timer start and seconds as
     * well as the in-memory count.
     */
    private fun resetTrip() {
        AppPreferences.setTimerStartTime(0L)
        countdownSeconds = 0
        AppPreferences.setTimerSeconds(0)
        reservedTime.value = 0

        cancelPendingTask()

        requestCleared.value = true
    }
    fun setDestination(geoPoint: GeoPoint?) {
        destination.value = geoPoint
    }


    /**
     * Sets the type without carrying over the two-way flag, reading actions or refreshing driver
     * markers, unlike selectServiceType.
     */
    fun setServiceType(serviceTypeModel: ServiceTypeModel) {
        selectedServiceType = serviceTypeModel
    }

    // Switches the service type, keeping the previous two-way choice, and refreshes driver markers.
    fun selectServiceType(serviceTypeModel: ServiceTypeModel) {
        val previousTwoWay = selectedServiceType?.isTwoWay
        selectedServiceType = serviceTypeModel
        // keys must be null or hold at least one entry. actions comes from the first one and feeds
        // getDestinationName.
        actions = serviceTypeModel.keys?.get(0)?.actions
        // Copies the old flag onto the new model; it is null when nothing was selected before.
        selectedServiceType?.isTwoWay = previousTwoWay
        updateDriverPositions()
    }

    fun getServiceType(): ServiceTypeModel? {
        return selectedServiceType
    }

    fun getServiceTypeId(): Int? {
        return selectedServiceType?.id
    }


    fun getPaymentMethodName(): String? {
        return selectedServiceType?.paymentMethod
    }
    fun getPaymentTitle(): String? {
        return paymentTitle
    }

    fun getDestination(): GeoPoint ?{
        return destination.value
    }

    fun getOrigin(): GeoPoint? {
        return origin.value
    }

    fun getDestinationName(): String? {
        return actions?.destination
    }

    fun getServiceTypeListLiveData(): MutableLiveData<List<ServiceTypeModel>> {
        return serviceTypes
    }

    fun getRequestCleared(): MutableLiveData<Boolean> {
        return requestCleared
    }

    fun getServiceTypesLiveData(): MutableLiveData<List<ServiceTypeModel>> {
        return serviceTypeOptions
    }

    fun getRequirementsLiveData(): MutableLiveData<List<RequirementModel>> {
        return requirements
    }

    fun getTaskTrip(): MutableLiveData<TaskTripModel> {
        return taskTrip
    }

    fun getProfileLiveData(): MutableLiveData<ProfileTableModel> {
        return profileLiveData
    }

    fun getFavouriteList(): List<FavouriteModel>? {
        return favourites.value
    }

    fun getFavouritesLiveData(): MutableLiveData<List<FavouriteModel>> {
        return favourites
    }

    fun getDiscountCodeLiveData(): MutableLiveData<DiscountCodeModel> {
        return discountCodeLiveData
    }

    fun getPriceLiveData(): MutableLiveData<WaitResult> {
        return priceLiveData
    }

    fun getPaymentMethodsLiveData(): MutableLiveData<GetPaymentMethodsModel> {
        return paymentMethodsLiveData
    }

    fun getDiscountOffer(): DiscountModel? {
        return discountOffer
    }

    @SuppressLint("CheckResult")
    fun setDiscountCode(code: String?) {
        this.discountCode = code
        saveDiscountCodeUseCase(SaveDiscountUseCase.Params.create("discount_code", code))
    }

    /**
     * A null cache is not remembered, so each call while it is null reads the store again.
     */
    fun getDiscountCode() : String? {
        if(discountCode == null) {
            discountCode = getDiscountCodeUseCase(GetDiscountUseCase.Params.create("discount_code"))
        }
        return discountCode
    }

    fun getDriverPositions(): MutableLiveData<List<Position>> {
        return driverPositions
    }

    fun getReservedTime(): MutableLiveData<Long> {
        return reservedTime
    }

    fun setSearchRadius(radius: Int) {
        searchRadius = radius
    }

    fun setRequestType(type: String) {
        requestType = type
    }

    fun setServiceId(count: Int) {
        retryCount = count
    }

    fun setCountdownSeconds(seconds: Int) {
        countdownSeconds = seconds
    }

    fun isTwoWay(): Boolean {
        return twoWay
    }

    fun getRequestType(): String? {
        return this.requestType
    }

    fun getRetryCount(): Int {
        return this.retryCount
    }

    // The reason code of the last camera move start (1 = a user gesture), read when the move ends.
    private var cameraMoveReason: Int? = null

    fun setCameraMoveReason(reason: Int) {
        cameraMoveReason = reason
    }

    fun getCameraMoveReason(): Int? = cameraMoveReason

    fun getSearchRadiusValue(): Int {
        return searchRadius
    }

    /**
     * False when no type is selected or its requirements are null.
     */
    fun hasRequirements(): Boolean {
        return selectedServiceType?.requirements?.isNotEmpty() ?: false
    }

    /**
     * Each bound entry must have at least two elements. The second becomes GeoPoint's first
     * argument and the first becomes its second, so [51.3, 35.7] gives GeoPoint(35.7, 51.3).
     */
    fun getRegionBounds(): List<GeoPoint>? {
        return selectedServiceType?.region?.bound?.map { item ->  GeoPoint(item[1].toDouble(),item[0].toDouble()) }
    }

    fun isDiscountApplicable():Boolean {
        return false
    }

    fun setCurrentLocation(location: GeoPoint?) {
        this.currentLocation = location
    }

    fun getExceptionParser(): ExceptionParser = exceptionParser

    fun getCurrentLocation(): GeoPoint? {
        return currentLocation
    }

    // Releases the favourites task lock one second later.
    internal fun scheduleFavouritesLoad() {
        // Holding the lock for that second means getFavourites calls made in the meantime start
        // nothing. Each call creates its own main-looper Handler.
        val h = Handler(Looper.getMainLooper())
        h.postDelayed({
            TaskTracker.getInstance().removeTask("Api_Get_Favourites")
        },1000)
    }

    fun setServiceDiscountId(id: Int) {
        selectedServiceType?.discountCodeId = id
    }

    fun onLocationUpdate(location: GeoPoint?) {
    }

    fun setResults(result: List<ResultModel>) {
        this.results = result
    }

    fun getResults(): List<ResultModel>? {
        return results
    }
    /**
     * Does nothing while pendingTask is null. Otherwise it removes the callback from the handler,
     * if any, and drops both references.
     */
    fun cancelPendingTask() {
        if (pendingTask != null) {
            handler?.removeCallbacks(pendingTask!!)
            handler = null
            pendingTask = null
        }
    }

    /**
     * parent is the fare the code is checked on, the same value as getSelectedFare. The code is
     * stored before the server answers. Because Pair compares by value, repeat checks with the
     * same type and fare are all accepted. For example, after sending (3, 215) and then (4, 300),
     * a late answer for (3, 215) no longer matches and is ignored.
     */
    fun sendDiscountCode(serviceTypeId: Int?, code: String?, parent: Double, parents: Map<String, Double>?) {
        setDiscountCode(code)
        val checked = Pair(serviceTypeId, parent)
        discountCheckSent = checked
        launchInScope(coroutineDispatchers.io()) {
            try {
                val discount = sendDiscountCodeUseCase(GetDiscountCodeUseCase.Inputs.create(
                    serviceTypeId, null, code, parent, parents
                ))
                withContext(Dispatchers.Main) {
                    // An answer to a check sent before the last one is dropped.
                    if (checked == discountCheckSent) {
                        // getOptionsList compares this pair with each type's id and fare to decide
                        // which type shows the server's price.
                        discountCheckedOn = checked
                        DiscountCodeSuccess(discount, this@HomeViewModel)()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // A rejected code is also removed from storage, so getDiscountCode reloads
                    // whatever the store returns for the key. A failure of a check sent before
                    // the last one is dropped.
                    if (checked == discountCheckSent) {
                        setDiscountCode(null)
                        DiscountCodeFailure(this@HomeViewModel, e)()
                        error.value = exceptionParser.provide(e)
                    }
                }
            }
        }
    }

    /**
     * The "Api_Service_Detail" task name works as a lock, so a call made while a request is in
     * flight does nothing. This method releases the lock only through ServiceTypesFailureHandler.
     */
    fun getServiceTypes(location: GeoPoint) {
        if(!TaskTracker.getInstance().hasTask("Api_Service_Detail")) {
            TaskTracker.getInstance().addTask("Api_Service_Detail")
            launchInScope(coroutineDispatchers.io()) {
                try {
                    val detail = serviceDetailUseCase(
                        GetServiceDetailUseCase.Params.create(
                            searchRadius, location.latitude, location.longitude)
                    )
                    withContext(Dispatchers.Main) {
                        getServiceTypesSuccess(detail, this@HomeViewModel)
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        ServiceTypesFailureHandler(this@HomeViewModel, e)()
                        error.value = exceptionParser.provide(e)
                    }
                }
            }
        }

    }

    /**
     * Guarded by the "Api_Get_Favourites" lock. After a failure the lock is released one second
     * later through scheduleFavouritesLoad, not at once.
     */
    fun getFavourites() {
        if(!TaskTracker.getInstance().hasTask("Api_Get_Favourites")) {
            TaskTracker.getInstance().addTask("Api_Get_Favourites")
            launchInScope(coroutineDispatchers.io()) {
                try {
                    val data = getFavouritesUseCase(GetFavouritesUseCase.Params.create())
                    withContext(Dispatchers.Main) {
                        getFavouritesSuccess(this@HomeViewModel, data)
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        scheduleFavouritesLoad()
                        error.value = exceptionParser.provide(e)
                    }
                }
            }
        }
    }
    /**
     * Has no lock, so overlapping calls each send a request and each post a result.
     */
    fun getPrice(
        from: Int?,
        to: String?,
        serviceType: Int?,
        origin: Map<String, Double>,
        destination: Map<String, Double>) {
            // Read on the calling thread before the launch. Both null and false are sent as 0, and
            // only true is sent as 1.
            val twoWay = selectedServiceType?.isTwoWay
            launchInScope(coroutineDispatchers.io()) {
                try {
                    val price = priceUseCase(GetPriceUseCase.Params.create(
                        from, to, serviceType, origin, destination,
                        (if(twoWay == true) 1 else 0),
                        getDiscountCodeLiveData().value?.data?.discount?.id)
                    )
                    withContext(Dispatchers.Main) {
                        getPriceSuccess(price, this@HomeViewModel)
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        error.value = exceptionParser.provide(e)
                    }
                }
        }
    }
    /**
     * Guarded by the "Db_Get_Profile" lock, which the failure branch releases.
     */
    fun getProfile() {
        if(!TaskTracker.getInstance().hasTask("Db_Get_Profile")) {
            TaskTracker.getInstance().addTask("Db_Get_Profile")
            launchInScope(coroutineDispatchers.io()) {
                try {
                    val data = getProfileUseCase(GetProfileTableUseCase.Inputs.create())
                    withContext(Dispatchers.Main) {
                        getProfileSuccess(this@HomeViewModel, data)
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        TaskTracker.getInstance().removeTask("Db_Get_Profile")
                        error.value = exceptionParser.provide(e)
                    }
                }
            }
        }
    }
    /**
     * When no type is selected, the lock is taken and released at once and no request is sent.
     * discountCodeId is read when the request is built on the io thread.
     */
    fun getPaymentMethods(parents: Map<String, Double>?, parseId: Map<String, Double>?,band: Int?, alternateBand: Double?) {
        if(!TaskTracker.getInstance().hasTask("Api_Payment_Methods")) {
            TaskTracker.getInstance().addTask("Api_Payment_Methods")
            val serviceId = selectedServiceType?.id
            if (serviceId == null) {
                TaskTracker.getInstance().removeTask("Api_Payment_Methods")
            }
            serviceId?.let {
                launchInScope(coroutineDispatchers.io()) {
                    try {
                        val data = getPaymentMethodsUseCase(
                            GetPaymentMethodsUseCase.Inputs.create(
                                it, selectedServiceType?.discountCodeId,
                                null, parents, parseId, band, alternateBand)
                        )
                        withContext(Dispatchers.Main) {
                            getPaymentMethodsSuccess(data, this@HomeViewModel)
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            TaskTracker.getInstance().removeTask("Api_Payment_Methods")
                            error.value = exceptionParser.provide(e)
                        }
                    }
                }
            }
        }
    }

    /**
     * The bearing is sent as its absolute value, so -90 goes out as 90. The answer updates
     * drivers, markers and taskTrip through SendLocationResult.
     */
    fun sendLocation(lat: Double, lng: Double, bearing: Float, driverId: Int, type: Int) {
        launchInScope(coroutineDispatchers.io()) {
            try {
                val location = sendLocationUseCase(SendLocationUseCase.Inputs
                    .create(lat, lng, abs(bearing), driverId, type))
                withContext(Dispatchers.Main) {
                    SendLocationResult(location, this@HomeViewModel)()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    error.value = exceptionParser.provide(e)
                }
            }
        }
    }
    /**
     * Success and failure both end in priceLiveData, through NewRequestResult or
     * NewRequestFailure. This method does not set the error LiveData itself.
     */
    fun sendNewRequest(
        serviceTypeId: Int,
        origin: Map<String, Double>?,
        parse: Map<String, Double>?,
        paymentMethod: String?,
        time: Int,
        date: Long?,
        schedule: Int,
        days: List<String>?,
        weeks: List<String>?,
        dates: List<String>?,
        requirements: Map<String, String>,
        tip: Map<String, String>?,
        receiverName: String?,
        receiverPhone: String?,
    ) {
        launchInScope(coroutineDispatchers.io()) {
            try {
                val request = newRequestUseCase(
                    NewRequestUseCase.NewRequestParams.create(
                        serviceTypeId, origin, parse, paymentMethod, time,
                        date, schedule, days, weeks, dates, requirements, tip,
                        receiverName, receiverPhone))
                withContext(Dispatchers.Main) {
                    NewRequestResult(request, this@HomeViewModel)()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    NewRequestFailure(this@HomeViewModel, e)()
                }
            }
        }
    }

    fun getOfferText(): String? {
        return selectedOffer?.offer?.text
    }

    /**
     * When there is no selected offer or no offer on it, the template yields the text "null".
     */
    fun getOfferValue(): String {
        return "${selectedOffer?.offer?.value}"
    }

    /**
     * Returns 0 when there is no offer setting. Otherwise color must be a string Color.parseColor
     * accepts, such as "#RRGGBB", or it throws.
     */
    fun getOfferColor(): Int {
        val setting = selectedOffer?.offer?.setting
        return setting?.let { Color.parseColor(it.color) } ?: 0
    }

    /**
     * Cancels any running timer first so only one is active. For example, 90 seconds becomes a
     * 90000 ms timer that ticks once a second.
     */
    fun startCountdown(seconds: Long) {
        countdownTimer?.cancel()
        countdownTimer = CountdownTimer(seconds * 1000, this)
        countdownTimer?.start()
    }

    /**
     * Stops the timer so its callbacks no longer write into a view model that has been cleared.
     */
    override fun onCleared() {
        countdownTimer?.cancel()
        countdownTimer = null
        super.onCleared()
    }

    /**
     * With seconds left it returns false and restarts the countdown from countdownSeconds. With
     * none left it resets the trip and returns true.
     */
    fun handleBack(): Boolean {
        return if (countdownSeconds > 0) {
            cancelPendingTask()
            startCountdown(countdownSeconds.toLong())
            countdownActive.value = true
            false
        } else {
            resetTrip()
            true
        }
    }

    /**
     * Reads discountOffer before clearing it, so it must run while the offer that getOptionsList
     * applied is still set. It changes the objects in serviceTypeOptions in place and returns a
     * new list holding those same objects.
     */
    fun resetDiscounts(): List<ServiceTypeModel> {
        setDiscountCode(null)
        discountCodeLiveData.value = null
        val list = ArrayList<ServiceTypeModel>()
        serviceTypeOptions.value?.forEach { type ->
            if (discountOffer?.type == "Value") {
                val price = discountOffer?.offer?.value
                // For a value offer it adds the offer value back, for example 170 + 30 = 200. The
                // price stays null if either part is null.
                type.changePrice = type.changePrice?.let {
                    price?.let { p -> it + p }
                }
            } else {
                // For a percent offer it adds back the portion saved by getOptionsList, for
                // example 180 + 20 = 200. A null changePrice counts as 0.
                type.changePrice = (type.changePrice ?: 0.0) + (type.percentAmount ?: 0.0)
            }
            type.percentAmount = null
            type.discountCodeId = 0
            list.add(type)
        }
        discountOffer = null
        return list
    }

    /**
     * Changes each listed type in place. Every pass starts again from amount and tip, so repeated
     * calls give the same prices.
     */
    fun getOptionsList(): List<ServiceTypeModel>? {
        if (discountOffer == null) {
            return serviceTypeOptions.value
        }
        val list = ArrayList<ServiceTypeModel>()
        serviceTypeOptions.value?.forEach { type ->
            if (discountOffer?.type == "Value") {
                val price = discountOffer?.offer?.value
                // For a value offer the price is amount minus the offer value plus the tip, for
                // example 200 - 30 + 10 = 180. It stays null when amount or the value is null.
                type.changePrice = type.amount?.let {
                    price?.let { p -> it - p}
                }
                type.changePrice = type.changePrice?.let { it + type.tipAmount!! }
            } else {
                // Percent offers keep the discount portion in percentAmount so resetDiscounts can
                // add it back. For example, an amount of 200, a tip of 0 and an offer value of 10
                // give a percentAmount of 20 and a price of 180, each type from its own amount;
                // the type and fare the code was checked on show the server's discounted price
                // (its cap held).
                type.percentAmount = type.amount?.let { (it + type.tipAmount!!) * ((discountOffer?.offer?.value?.toDouble() ?: 0.0) / 100) }
                type.changePrice = type.amount?.let { it + type.tipAmount!! - type.percentAmount!! }
                if (discountCheckedOn == Pair(type.id, fareOf(type)) && discountOffer?.price != null) {
                    type.changePrice = discountOffer?.price
                    // Keeps the difference from the full fare so resetDiscounts can restore it.
                    // For example, amount 200, tip 0 and a server price of 185 give a
                    // percentAmount of 15.
                    type.percentAmount = type.amount?.let { it + type.tipAmount!! - type.changePrice!! }
                }
            }
            // Lets setServiceDiscountId and getPaymentMethods read the offer's id from each type.
            type.discountCodeId = discountOffer?.id
            list.add(type)
        }
        return list
    }

    /**
     * A null driver list posts nothing, and an empty list posts null. Otherwise only drivers with
     * a location that offer the selected type are posted. For example, three drivers where one has
     * no location and one lacks the type give a single position.
     */
    private fun updateDriverPositions() {
        val list = ArrayList<Position>()
        drivers?.let {
            if (it.isNotEmpty()) {
                it.forEach { driver ->
                    val location = driver.location
                    if (location != null && offersService(driver)) {
                        list.add(location)
                    }
                }
                driverPositions.value = list
            } else {
                driverPositions.value = null
            }
        }
    }

    /**
     * True as soon as any of the driver's service type ids equals the selected type's id.
     */
    private fun offersService(driver: Driver): Boolean {
        var active = false
        driver.serviceTypes?.forEach { type ->
            if (type.id == selectedServiceType?.id) {
                active = true
            }
        }
        return active
    }

    /**
     * Uses the first account only when the selected type's payment method is an empty string, not
     * when it is null. The trip is saved in every case.
     */
    internal fun onAccountsLoaded(data: List<AccountModel>) {
        if(data.isNotEmpty() && selectedServiceType?.paymentMethod?.isEmpty() == true) {
            val accountNumber = data[0].accountNumber
            if (accountNumber != null) {
                setPaymentAccount(accountNumber, data[0].title)
            }
        }

        saveCurrentTrip()
    }

    /**
     * Saves nothing when the selected type has no region bound. The bound is stored as Gson JSON
     * together with the payment method, and the call runs on the caller's thread.
     */
    fun saveCurrentTrip() {
        selectedServiceType?.region?.bound?.let {
            val coordinates: String = Gson().toJson(it)
            val currentTripInfo: CurrentTripInfo =
                CurrentTripInfo(coordinates, selectedServiceType?.paymentMethod)
            saveCurrentTripUseCase(
                SaveCurrentTripUseCase.Params.create(currentTripInfo)
            );
        }
    }

    /**
     * Deletes the stored info and then saves the current selection again, so the store ends up
     * empty only when no region bound is selected.
     */
    fun clearSavedTrip() {
        deleteCurrentTripInfoUseCase(ClearLocalDataUseCase.Params.create())
        saveCurrentTrip()
    }



    /**
     * Results go to the passed observer, not to a LiveData, and only on the main thread.
     */
    fun searchAddress(
        observer: Observer<SearchAddressModel?>,
        title: String,
        latitude: Double,
        longitude: Double,
        lang: String,
        page: Int,
        limit: Int
    ) {
           launchInScope(coroutineDispatchers.io()) {
                try {
                    val address = searchAddressUseCase(
                        SearchAddressUseCase.Inputs
                            .create(latitude, longitude, lang, title, page, limit))

                    withContext(Dispatchers.Main) {
                        SearchAddressResult(observer, address, this@HomeViewModel)()
                    }

                } catch (e: Exception) {
                    // Search failures are ignored.
                }
            }
    }

    /**
     * Delivers the mapped address to the observer on the main thread, while failures go to error.
     */
    fun getAddress(
        observer: Observer<GetAddressModel?>,
        lat: Double,
        lng: Double,
        lang: String
    ) {
        launchInScope(coroutineDispatchers.io()) {
                try {
                    val address = getAddressUseCase(GetAddressUseCase.Params.create(
                        lat, lng, lang))
                    withContext(Dispatchers.Main) {
                        observer.onChanged(address.toGetAddressModel())
                    }

                } catch (e: java.lang.Exception) {
                    withContext(Dispatchers.Main) {
                        error.value = exceptionParser.provide(e)
                    }
                }
        }
    }

    /**
     * Releases the service-detail lock taken by getServiceTypes and turns the exception into text.
     */
    class ServiceTypesFailureHandler (private val viewModel: HomeViewModel, val
    exception: Exception) {
        suspend operator fun invoke(): String {

            TaskTracker.getInstance().removeTask("Api_Service_Detail");
            return viewModel.getExceptionParser().parse(exception)
        }
    }

    /**
     * The observer receives the mapped result first. A message is posted after that when
     * showMessage is true or the code is "10".
     */
    class SearchAddressResult (val liveData:Observer<SearchAddressModel?>, val searchAddress:
    SearchAddress, private val viewModel: HomeViewModel
    ) {
        suspend operator fun invoke(): Any {

            liveData.onChanged(searchAddress.toSearchAddressModel())

            if (searchAddress.showMessage == true|| searchAddress.code == "10")
                viewModel.postError(searchAddress.code,searchAddress.message)
            return Unit
        }
    }

    /**
     * Sets discountOffer before posting the model, so observers that call getOptionsList from the
     * LiveData see the new offer. An answer without data clears the offer.
     */
    class DiscountCodeSuccess (val code: DiscountCode, private val viewModel: HomeViewModel
    ) {
        suspend operator fun invoke() {
            val model = code.toDiscountCodeModel()
            viewModel.discountOffer = model.data?.discount
            viewModel.discountCodeLiveData.value = model
        }
    }

    /**
     * Posting null tells observers of discountCodeLiveData that no code is applied.
     */
    class DiscountCodeFailure (private val viewModel: HomeViewModel,val
    exception: Exception) {
        suspend operator fun invoke():String {
            viewModel.discountCodeLiveData.value = null
            return viewModel.getExceptionParser().parse(exception)
        }
    }

    /**
     * Drivers, markers and taskTrip are updated only when error is false and the code is "200". A
     * null error skips them, and a missing task posts null. The message check runs either way.
     */
    class SendLocationResult(val sendLocation: SendLocation, private val viewModel: HomeViewModel
    ) {
        suspend operator fun invoke() {
            if (sendLocation.error != null)
            {
                if (!sendLocation.error!! && sendLocation.code =="200"){

                    viewModel.drivers = sendLocation.data?.drivers
                    viewModel.updateDriverPositions()
                    viewModel.taskTrip.value = sendLocation.data?.task?.let { ModelMapper.toTaskTripModel(it) }

                }
            }
            if (sendLocation.showMessage == true|| sendLocation.code == "10")
                viewModel.postError(sendLocation.code,sendLocation.message)
            return
        }
    }

    class SendLocationFailure (private val viewModel: HomeViewModel,val
    exception: Exception) {
        suspend operator fun invoke():String {
            return viewModel.getExceptionParser().parse(exception)
        }
    }

    /**
     * When error is true the result is posted with the error flag set, whatever the code. When it
     * is false, the result is posted only with code "200". The message check then runs regardless.
     */
    class NewRequestResult(val request: NewRequest, private val viewModel: HomeViewModel ) {
        suspend operator fun invoke() {
            if (request.error != null)
            {
                val response = request.error!!
                if (response){
                    viewModel.priceLiveData.value = WaitResult("", task = request.data?.task?.let { ModelMapper.toTaskTripModel(it) }, request = request.toNewRequestModel(), response)
                }else if (!response && request.code =="200"){
                    viewModel.priceLiveData.value = WaitResult("", task = request.data?.task?.let { ModelMapper.toTaskTripModel(it) }, request = request.toNewRequestModel(), response)
                }
            }
            if (request.showMessage == true|| request.code == "10")
                viewModel.postError(request.code,request.message)
            return
        }
    }

    /**
     * Posts the exception's message with error set to true and no task or request.
     */
    class NewRequestFailure (private val viewModel: HomeViewModel, val exception: Exception)
    {
        suspend operator fun invoke()
        {
            viewModel.getExceptionParser().parse(exception)
            viewModel.priceLiveData.value = WaitResult(message = exception.message, task = null, request = null, error = true)
        }
    }

    /**
     * Ticks once a second. onTick posts the whole seconds left using integer division, so 89500 ms
     * shows as 89.
     */
    class CountdownTimer (millisInFuture: Long , private val viewModel: HomeViewModel):
        CountDownTimer(millisInFuture, 1000L) {

        override fun onTick(millisUntilFinished: Long) {
            viewModel.reservedTime.value = millisUntilFinished/1000
        }

        /**
         * Zeroes the stored and in-memory timer and posts requestCleared once the time runs out.
         */
        override fun onFinish() {
            viewModel.resetTrip()
        }

    }

}
