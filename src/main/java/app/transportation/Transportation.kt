/*
 * Bootstraps the transportation module through one shared instance. Starting it registers the
 * instance on the default EventBus and injects its use cases. It then sets the currency code,
 * environment and map style, and runs two background requests in sequence. The start-up info
 * request fills MapStyles with server and service values and, on success, triggers the
 * language-strings request. That request saves the languages and reports onRefresh. An error flag
 * from start-up info, or an exception in either request, reports onRetry and sets the ready flag
 * false. Requests run on the Default dispatcher, while results, callbacks and the flag are handled
 * on Main.
 */
package app.transportation

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.events2.ReloadListener
import app.locale.LanguageManager
import app.mapper3.LanguageMapper
import app.provider3.MapStyles
import app.provider3.ServerUrls
import app.transport.usecase.GetLanguagesUseCase
import app.transport.usecase.GetStartUpInfoUseCase
import app.transport.viewmodel.LocationViewModel
import app.trip.listener.ServiceTypeView
import app.wiring.core.ClearLocalProfileUseCase
import app.wiring.core.GetUserProfileUseCase
import app.wiring.core.SaveLocalProfileUseCase
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.core.KakManager as AuthManager
import co.garriren.core.GarrirenBuildConfig
import co.garriren.core.coreutils.resourcemanager.data.api.model.Language
import currency3.CurrencyMapper
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler

class Transportation : ServiceTypeView {

    @Inject
    lateinit var startUpInfoUseCase: GetStartUpInfoUseCase

    @Inject
    lateinit var getLanguageStringUseCase: GetLanguagesUseCase

    @Inject
    lateinit var settingsStore: GetUserProfileUseCase

    @Inject
    lateinit var tokenStore: SaveLocalProfileUseCase

    @Inject
    lateinit var removeProfileUseCase: ClearLocalProfileUseCase

    /**
     * Callback notified when loading succeeds or has to be retried.
     */
    private var callback: ReloadListener? = null

    /**
     * Rx java's disposables
     */
    private var disposable: Disposable? = null

    /**
     * One Job backs every coroutine launched here, so the start-up and strings requests share one
     * scope.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    companion object {

        // A single process-wide instance is reused, so a later start only swaps the callback and
        // reruns initialization on the same object.
        @SuppressLint("StaticFieldLeak")
        private var instance: Transportation? = null
        // Set true only after strings are saved and false on any failure. A new start does not
        // reset it, so isReady keeps the previous outcome while a reload is in flight.
        private var initialized: Boolean = false

        fun start(callback: ReloadListener, context: Context?, index: Int) {
            configure(index)
            // start returns Unit, so the elvis branch runs only when no instance exists yet; it
            // creates one and starts it.
            instance?.start(context, callback) ?: run {
                instance = Transportation()
                instance?.start(context, callback)
            }
        }

        fun isReady(): Boolean {
            return initialized
        }

        private fun configure(index: Int) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutUser(event: CityEventHandler.CityDetailRequestEvent) {
        removeProfileUseCase.invoke(ClearLocalProfileUseCase.ClearProfileParams.create())
    }

    fun start(context: Context?, callback: ReloadListener) {
        // Stored before initializing because both asynchronous requests report back through this
        // callback.
        this.callback = callback
        initialize(context)
    }

    private fun initialize(context: Context?) {
        attachContext(context)

        val eventBus: EventBus = EventBus.getDefault()
        // Guards against a second registration, which EventBus rejects by throwing, when start
        // runs again on the reused instance.
        if (!eventBus.isRegistered(this))
            eventBus.register(this)

//      Initializing viewModel of location module
        val locationViewModel = ViewModelProvider(context as FragmentActivity).get(LocationViewModel::class.java)

        // Drops any Rx subscription left from an earlier run before a new load begins.
        disposable?.dispose()

        CurrencyMapper.setCurrencyCode(AuthManager.getAuthHeader())
        ServerUrls.setEnvironment(GarrirenBuildConfig.ENVIRONMENT)
        // Fills the lateinit use cases; it must run before loadStartUpInfo, which calls
        // startUpInfoUseCase.
        TransportationProvider.appComponent.inject(this)

        /**
         * Initialize the language store for the transportation module
         */
        LanguageManager.loadConfigFor(Strings::class.java, "transportation")

        // The style depends on the language key read after the config load above: "fa" or "ku"
        // select style_fa.json, and any other key selects style_latin.json.
        MapStyles.setStyleUrl(if (LanguageManager.getLanguageKey() == "fa" || LanguageManager.getLanguageKey() == "ku")  "asset://style_fa.json" else "asset://style_latin.json")
        loadStartUpInfo()
    }

    private fun attachContext(context: Context?) {
    }

    private fun loadStartUpInfo() {
        scope.launch {
            try {
                val model = startUpInfoUseCase.invoke(GetStartUpInfoUseCase.Params.create())
                withContext(Dispatchers.Main) {

                    // Compared with true, so a null error flag counts as success.
                    if (model.error == true) {
                        callback?.onRetry()
                        initialized = false
                    } else {
                        MapStyles.setTransportationId(model.data?.authentication?.transportationId)
                        MapStyles.setFileServer(model.data?.fileServer?.server.toString())
                        // Builds the path from the server value, for example server S gives
                        // "S/file/free/".
                        MapStyles.setFileServerPath("${model.data?.fileServer?.server}/file/free/")
                        CurrencyMapper.setCurrencyCode(AuthManager.getAuthHeader())
                        MapStyles.setPushServiceId(model.data?.pushService?.serviceId)

                        // Strings load only after start-up info succeeds, since the request uses
                        // MapStyles.getPlatform and the language key.
                        loadStrings()
                    }
                }
            } catch (e: Exception) {
                // Any exception, including one from the use case call, ends in onRetry on the main
                // thread.
                withContext(Dispatchers.Main) {
                    callback?.onRetry()
                    initialized = false
                }
            }
        }
    }

    private fun loadStrings() {

        scope.launch {
            try {
                val getLanguages =
                    getLanguageStringUseCase.invoke(
                        GetLanguagesUseCase.Params.create(
                            MapStyles.getPlatform(),
                            LanguageManager.getLanguageKey()
                        )
                    )
                withContext(Dispatchers.Main) {
                    // A null data or file leaves languages null, and that null is still passed to
                    // saveLanguages.
                    val languages: List<Language>? = getLanguages.data?.file?.let { LanguageMapper.toLanguages(it) }

                    LanguageManager.saveLanguages(1, "transportation", languages)
                    // onRefresh fires before the flag is set, so a listener calling isReady inside
                    // it still sees the previous value.
                    this@Transportation.callback?.onRefresh()
                    initialized = true
            }

            }catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback?.onRetry()
                    initialized = false
                }
            }
        }
    }
}
