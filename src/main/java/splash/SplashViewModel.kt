/*
 * ViewModel for the splash screen that fetches the remote API configuration list and saves it
 * locally. loadApiConfig publishes Loading, then on a coroutine asks a DeviceInfoProvider for the
 * list and posts Success or Failure to state; that provider can be this class, which implements
 * getDeviceInfo. getDeviceInfo wraps the callback-based connector in a suspend call, and
 * storeApiConfig turns a received response into table rows and saves them.
 */
package splash

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.model.ApiConfigListResponse
import app.auth2.GetCreditAccountConfigUseCase
import app.callbacks2.BaseCallback
import app.config.GetApiConfigUseCase
import app.config.SaveApiConfigsUseCase
import app.config2.CoroutineDispatchersProvider
import app.config2.DeviceInfoProvider
import app.config2.WalletBaseViewModel
import app.factory3.launch as launchWith
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import co.garriren.city.wallet.domain.model.tables.ApiConfigTable
import co.garriren.core.ApiConnector
import co.garriren.core.GarrirenBuildConfig
import co.garriren.core.coreutils.utils.ApiRetrieverConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import result2.Result

class SplashViewModel(
    coroutineDispatchers: CoroutineDispatchersProvider,
    private val saveApiConfigUseCase: SaveApiConfigsUseCase,
    selectSettingUseCase: GetSettingsTableUseCase,
    saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase,
    selectApiConfigUseCase: GetApiConfigUseCase,
) : WalletBaseViewModel(
    getCreditAccountConfigUseCase,
    getAppConfigUseCase,
    selectSettingUseCase,
    saveSettingUseCase,
    null,
    null,
    selectApiConfigUseCase,
    coroutineDispatchers
), DeviceInfoProvider {
    private val dispatchers: CoroutineDispatchersProvider = coroutineDispatchers
    /**
     * Only this class writes results here, while observers read them through the read-only state
     * property.
     */
    private val mutableState: MutableLiveData<Result<ApiConfigListResponse>> = MutableLiveData()

    val state: LiveData<Result<ApiConfigListResponse>>
        get() = mutableState


    fun loadApiConfig(context: Context?, interfaceApiConfig: DeviceInfoProvider) {
        // Set with value, so this call must run on the main thread; the later results use
        // postValue because they arrive from the coroutine.
        mutableState.value = Result.Loading
        launchWith(dispatchers.dispatchers) {
            // A null response, which comes from the connector reporting ready without an event,
            // becomes a Failure with code 9080 and an empty message.
            interfaceApiConfig.getDeviceInfo(context)?.run {
                mutableState.postValue(Result.Success(this))
            } ?: mutableState.postValue(Result.Failure("9080", ""))
        }
    }

    fun storeApiConfig(response: ApiConfigListResponse?) {
        // A null response or a null configs list saves nothing, while an empty list still reaches
        // the save use case.
        if(response?.configs != null){
            val apiConfigList = mutableListOf<ApiConfigTable>()
            response.configs.map {
                // Each config becomes one row: url and pins are copied, certFile is stored as cert
                // and urlName as key.
                val apiConfig = ApiConfigTable()
                apiConfig.url = it.url
                apiConfig.cert = it.certFile
                apiConfig.key = it.urlName
                apiConfig.pins = it.pins
                apiConfigList.add(apiConfig)
            }
            saveApiConfigUseCase.saveApiConfigs(SaveApiConfigsUseCase.Inputs.create(apiConfigList))
       }



    }

    override suspend fun getDeviceInfo(context: Context?): ApiConfigListResponse? {
        // Suspends until the connector calls back: onEvent resumes with the received list and
        // onReady resumes with null.
        return suspendCancellableCoroutine { continuation ->
            ApiConnector.create()
                .initBuilder(context)
                .setListener(object : BaseCallback() {
                    override fun onEvent(configModel: ApiConfigListResponse) {
                        continuation.resume(configModel)
                    }

                    override fun onReady() {
                        continuation.resume(null)
                    }
                })
                .setServices(ApiConnector.ServiceType2.API, ApiConnector.ServiceType2.FILE)
                .setVersion(
                    ApiConnector.getUrlBuilder()
                        .setAppId("0.0.1")
                        .setRegion(ApiRetrieverConfig.AppType.getApp("wallet"))
                        .setEnvironment(ApiRetrieverConfig.Environment2.getEnv(GarrirenBuildConfig.ENVIRONMENT))
                        .setOs(ApiRetrieverConfig.Platform.ANDROID)
                        .buildUrl()
                )
                .start()
        }
    }

}
