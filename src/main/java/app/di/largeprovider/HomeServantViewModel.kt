/*
 * Holds the screen state for a servant's home view and fills it from use cases run on the IO
 * dispatcher. Results come back on the main thread and are written into LiveData fields. Location
 * results arrive through the default EventBus, to which the instance is subscribed for its whole
 * life. The settings kept in settingLiveData connect the parts: loadSetting fills them, a
 * successful off-call sets the flag and saves them through saveSetting, and isServiceOn reads
 * them. A location response that carries push messages can relaunch the app with serviceId as an
 * extra.
 */
package app.di.largeprovider

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import app.mapper.toProfileTableModel
import app.mapper3.ModelMapper
import app.mapper3.SettingMapper
import app.model.SettingModel
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.subscribe.SubscribeServicesResponse
import app.transport.usecase.GetGlobalUseCase
import app.transport.usecase.GetHeatMapUseCase
import app.transport.usecase.GetProfileTableUseCase
import app.transport.usecase.GetSettingUseCase
import app.transport.usecase.GetSubscribeServiceUseCase
import app.transport.usecase.GetSubscribeServicesUseCase
import app.transport.usecase.SetSettingUseCase
import app.transport.viewmodel.ErrorViewModel
import app.utils.callback
import app.utils.launchInScope
import app.wrapper.SendLocationHolder
import co.garriren.city.transportation.domain.model.DataHeatMap
import co.garriren.city.transportation.presentation.base.model.PushMessageModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.main.start.model.ProfileTableModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper.toPushMessageModel
import mapper.toSubscribeServiceModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeServantViewModel(
    private val dispatchers: CoroutineDispatchers,
    private val subscribeServiceUseCase: GetSubscribeServicesUseCase,
    private val offCallServantUseCase: GetGlobalUseCase,
    private val setSettingUseCase: SetSettingUseCase,
    private val getServantSettingUseCase: GetSettingUseCase,
    private val getProfileUseCase: GetProfileTableUseCase,
    private val getHeatMapUseCase: GetHeatMapUseCase,
    private val getSubscribeServicesUseCase: GetSubscribeServiceUseCase,
    private val exceptionParser: ExceptionParser,
) : ErrorViewModel() {

    /**
     * Used by loadHeatMap and put into the relaunch intent, so it must be set before either of
     * them runs.
     */
    var serviceId: Int = 0
    /**
     * The context that onSendLocationEvent passes to restartApp; while it is null, nothing is
     * launched.
     */
    var context: Context? = null

    val pushMessages: MutableLiveData<List<PushMessageModel>> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val settingLiveData: MutableLiveData<SettingModel?> = MutableLiveData()
    val profileTableLiveData: MutableLiveData<ProfileTableModel?> = MutableLiveData()
    val subscribeServicesLiveData = MutableLiveData<SubscribeServicesResponse?>()
    val offCallResultLiveData: MutableLiveData<Boolean?> = MutableLiveData()
    val taskTripLiveData: MutableLiveData<TaskTripModel?> = MutableLiveData()
    /**
     * Reset to false after a successful off-call or location response.
     */
    var offCalling = false
    val heatMapLiveData = MutableLiveData<DataHeatMap?>()

    init {
        // Checking first avoids registering twice, which EventBus rejects with an exception.
        if (EventBus.getDefault().isRegistered(this).not()) EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        // Unregistering here stops events from reaching a view model that has been cleared.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    fun loadSubscribeServices() {
        launchInScope(this, dispatchers.io()) {
            try {
                val serviceType = getSubscribeServicesUseCase.run(GetSubscribeServiceUseCase.Params.create())
                withContext(Dispatchers.Main) {
                    if (serviceType.error != null) {
                        // The use case returns an error flag and a code; for example, error=false
                        // with code "200" publishes the mapped model, error=true publishes null,
                        // and error=null leaves the previous value unchanged.
                        if (serviceType.error == false && serviceType.code == "200") {
                            subscribeServicesLiveData.value = serviceType.toSubscribeServiceModel()
                        } else if (serviceType.error == true) {
                            subscribeServicesLiveData.value = null
                        }
                    }
                }
            } catch (throwable: Exception) {
                // Any exception publishes null, so observers see the same state as for a response
                // with error=true.
                withContext(Dispatchers.Main) { subscribeServicesLiveData.value = null }
            }
        }
    }

    fun getSubscribeServicesValue(): SubscribeServicesResponse? {
        return subscribeServicesLiveData.value
    }

    fun offCallServant(serviceId: Int) {
        launchInScope(this, dispatchers.io()) {
            try {
                val offCall = offCallServantUseCase.run(GetGlobalUseCase.Params.create(serviceId))
                withContext(Dispatchers.Main) {
                    // On success, the flag is stored in the settings through updateServiceState
                    // and persisted. Code "02E026" sends its message only to errorMessage.
                    if (offCall.error != null) {
                        if (offCall.error == false && offCall.code == "200") {
                            offCalling = false
                            offCallResultLiveData.setValue(true)
                            updateServiceState(value = true)
                        } else if (offCall.code == "02E026") {
                            errorMessage.setValue(offCall.message)
                        }
                    }
                    // This check runs separately from the branch above. For example, code "10"
                    // with error=false matches neither "200" nor "02E026", so it only reaches
                    // postError.
                    if (offCall.showMessage == true || offCall.code == "10") {
                        postError(offCall.code, offCall.message)
                    }
                }
            } catch (throwable: Exception) {
                // exceptionParser turns the exception into the text shown to the user.
                withContext(Dispatchers.Main) { errorMessage.setValue(exceptionParser.parse(throwable)) }
            }
        }
    }

    fun subscribeServices(services: Map<String, Int>) {
        launchInScope(this, dispatchers.io()) {
            try {
                // services is passed unchanged into the use case parameters.
                val response = subscribeServiceUseCase.run(GetSubscribeServicesUseCase.Params.create(services))
                withContext(Dispatchers.Main) {
                    if (response.error != null) {
                        if (response.error == false && response.code == "200") {
                        }
                    }
                    // As in offCallServant, showMessage=true or code "10" is forwarded to
                    // postError whatever the error flag is.
                    if (response.showMessage == true || response.code == "10") {
                        postError(response.code, response.message)
                    }
                }
            } catch (throwable: Exception) {
                withContext(Dispatchers.Main) {
                    errorMessage.setValue(exceptionParser.parse(throwable))
                }
            }
        }
    }

    fun saveSetting() {
        // Runs synchronously on the caller's thread. It requires a loaded setting, because the !!
        // throws NullPointerException when settingLiveData holds null.
        setSettingUseCase.run(SetSettingUseCase.Inputs.create(SettingMapper.toSetting(settingLiveData.value!!)))
    }

    fun updateServiceState(value: Boolean) {
        // When no setting is loaded, a new one is published that holds only the flag. Otherwise
        // the existing object is changed in place, with no new value set, so observers are not
        // notified.
        val setting = this.settingLiveData.value
        if (setting == null) {
            this.settingLiveData.value = SettingModel(id = null, isOffCall = value, userData = null, lang = null)
        } else {
            setting.isOffCall = value
        }
        // Persists the setting in both branches, so settingLiveData is never null at this point.
        saveSetting()
    }

    /**
     * Delivery on MAIN is what allows the LiveData values to be set directly in this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendLocationEvent(event: SendLocationHolder) {
        // Success requires a non-null response with error=false and code "200".
        if (event.sendLocation != null && event.sendLocation?.error == false && event.sendLocation?.code == "200"
        ) {
            offCalling = false
            event.sendLocation?.data?.pushMessages?.let { messages ->
                pushMessages.value = messages.map { it.toPushMessageModel() }
                // Only a non-empty list triggers the relaunch. An empty list is still published as
                // an empty pushMessages value.
                if (pushMessages.value?.isNotEmpty() == true) {
                    restartApp(context)
                }
            }
            // Set to null when the response has no task.
            taskTripLiveData.value = event.sendLocation?.data?.task?.let { ModelMapper.toTaskTripModel(it) }
        } else if (event.sendLocation?.error != null && event.sendLocation?.code == "02E026") {
            errorMessage.setValue(event.sendLocation?.message)
        }
        if (event.sendLocation?.showMessage == true || event.sendLocation?.code == "10") {
            postError(event.sendLocation?.code, event.sendLocation?.message)
        }
    }

    // Relaunches the app with the current service id while the lifecycle state is CREATED.
    fun restartApp(context: Context?) {
        val packageName: String = context?.packageName.toString()
        // The intent is built and started only when callback equals Lifecycle.State.CREATED.
        // Otherwise the call does nothing.
        if (callback == Lifecycle.State.CREATED) {
            val intent: Intent? = context?.packageManager?.getLaunchIntentForPackage(packageName)
            intent?.putExtra("service_id", serviceId)
            context?.startActivity(intent)
        }
    }

    fun loadHeatMap() {
        launchInScope(this, dispatchers.io()) {
            try {
                // Requests the heat map for the current serviceId field.
                val response = getHeatMapUseCase.run(GetHeatMapUseCase.Params.create(serviceId))
                withContext(Dispatchers.Main) {
                    if (response.error != null) {
                        // Uses the same error and code rules as loadSubscribeServices: error=null
                        // leaves the map unchanged.
                        if (response.error == false && response.code == "200") {
                            this@HomeServantViewModel.heatMapLiveData.value = response.data
                        } else if (response.error == true) {
                            this@HomeServantViewModel.heatMapLiveData.value = null
                        }
                    }
                }
            } catch (throwable: Exception) {
                withContext(Dispatchers.Main) {
                    // Prints the stack trace and clears the map, so observers can fall back to an
                    // empty state.
                    throwable.printStackTrace()
                    this@HomeServantViewModel.heatMapLiveData.value = null
                }
            }
        }
    }

    fun loadProfile() {
        // Runs on the caller's thread and sets value directly, so it has to be called from the
        // main thread.
        val table = getProfileUseCase.run(GetProfileTableUseCase.Inputs.create())
        profileTableLiveData.value = table.toProfileTableModel()
    }

    fun isServiceOn(): Boolean {
        // With no setting loaded, this returns true.
        return this.settingLiveData.value?.isOffCall ?: true
    }

    fun loadSetting() {
        launchInScope(this, dispatchers.io()) {
            try {
                val cloudSetting = getServantSettingUseCase.run(GetSettingUseCase.Params.create())
                withContext(Dispatchers.Main) {
                    // A null result from the use case publishes a null setting, so isServiceOn
                    // then returns true.
                    settingLiveData.value = cloudSetting?.let { SettingMapper.toSettingData(it) }
                }
            } catch (throwable: Exception) {
                withContext(Dispatchers.Main) {
                    // On failure, a default setting with isOffCall=false is published, so
                    // isServiceOn returns false until a reload succeeds.
                    settingLiveData.value = SettingModel(id = null, isOffCall = false, userData = null, lang = null)
                }
            }
        }
    }
}
