/*
 * Runs the wallet's startup sequence. start hands a context to ApiConnector, and its listener
 * stores the returned service configs, injects this object through the app component and calls
 * getStartupInfo. That request runs in a main-dispatcher coroutine scope and saves the stored
 * configs. It then either reuses the cached language strings or downloads them, and finally
 * matches the user's selected language to the current locale. Each path in the startup request
 * writes WalletInitProvider.isUserValidated, true after a successful language sync and false on an
 * error response, an exception or missing configs.
 */
package co.garriren.city.wallet.presentation.init

import android.content.Context
import android.os.Build
import app.api.model.ApiConfigListResponse
import app.callbacks2.BaseCallback
import app.config.GetApiConfigUseCase
import app.config.SaveApiConfigsUseCase
import app.di3.CreditAccountRequestUseCase
import app.locale.LanguageManager
import app.network3.GetConfigUseCase
import app.network3.UpdateSettingUseCase
import app.startup.nav.ChangeLanguageUseCase
import callback2.LanguageChangeListener
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import co.garriren.city.wallet.domain.model.Config
import co.garriren.city.wallet.domain.model.Data
import co.garriren.city.wallet.domain.model.tables.ApiConfigTable
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.core.ApiConnector
import co.garriren.core.KakManager
import co.garriren.core.GarrirenBuildConfig
import co.garriren.core.theme.data.api.model.BaseApiConfig
import co.garriren.core.coreutils.resourcemanager.data.api.model.LanguagesModel
import co.garriren.core.coreutils.utils.ApiRetrieverConfig

/**
 * The lateinit use cases are filled by injectRequireDataForStart inside the config callback, so
 * calling getStartupInfo before that makes their access throw, and its catch turns that into
 * isUserValidated = false.
 */
class GetRequireDataForStart {
    private val scope: CoroutineScope
    /**
     * Parent job of every coroutine launched from scope.
     */
    private val job: Job = Job()
    /**
     * Filled by storeApiConfigs on each config event and never cleared, so repeated events append;
     * getStartupInfo treats an empty list as a failed start.
     */
    private val apiConfigTables: java.util.ArrayList<ApiConfigTable> =
        java.util.ArrayList<ApiConfigTable>()

    @Inject
    lateinit var fetchConfigUseCase: UpdateSettingUseCase

    @Inject
    lateinit var getStartUpInfoUseCase: CreditAccountRequestUseCase

    @Inject
    lateinit var getAppConfigUseCase: GetConfigUseCase

    @Inject
    lateinit var selectApiConfigUseCase: GetApiConfigUseCase

    @Inject
    lateinit var saveApiConfigUseCase: SaveApiConfigsUseCase

    @Inject
    lateinit var changeUserSelectedLanguageUseCase: ChangeLanguageUseCase

    /**
     * Compares the stored user_selected_language config with the current locale name. Only when
     * they differ does it call the server, and only a non-error "200" reply updates the app
     * resources, reloads wallet Strings and marks the user validated; equal values validate at
     * once with no request.
     */
    private fun changeUserSelectedLanguage() {
        val localeName = LanguageManager.getLocaleName()
        if (getUserSelectedLanguage() != localeName) {
            scope.launch {
                try {
                    val response =
                        changeUserSelectedLanguageUseCase.execute(
                            ChangeLanguageUseCase.Params.create(
                                localeName
                            )
                        )
                    // Either the error flag or any code other than the string "200" counts as
                    // failure.
                    if (response.error || response.code != "200") {
                        WalletInitProvider.isUserValidated = false
                    } else {
                        val appContext = WalletInitProvider.appContext
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            appContext!!.resources
                                .updateConfiguration(
                                    LanguageManager.getLocaleConfiguration(
                                        WalletInitProvider.appContext
                                    ),
                                    appContext.resources.displayMetrics
                                )
                        } else {
                            appContext!!.resources
                                .updateConfiguration(
                                    LanguageManager.getLocaleConfiguration(
                                        WalletInitProvider.appContext
                                    ),
                                    WalletInitProvider.appContext!!.resources.displayMetrics
                                )
                        }
                        LanguageManager.loadConfigFor(Strings::class.java, "wallet")
                        WalletInitProvider.isUserValidated = true
                    }
                } catch (e: java.lang.Exception) {
                    WalletInitProvider.isUserValidated = false
                }
            }
        } else {
            WalletInitProvider.isUserValidated = true
        }
    }


    /**
     * Any exception from the lookup yields a freshly constructed ApiConfigTable instead of an
     * error, so callers must handle its unset fields.
     */
    fun getApiConfigTable(key: String): ApiConfigTable {
        var apiConfigTable: ApiConfigTable
        try {
            apiConfigTable =
                selectApiConfigUseCase.execute(GetApiConfigUseCase.Params.create(key))
        } catch (ignored: java.lang.Exception) {
            apiConfigTable = ApiConfigTable()
        }
        return apiConfigTable
    }

    /**
     * Same fallback as getApiConfigTable; readLanguageVersion and getUserSelectedLanguage read the
     * default Config as an absent value.
     */
    private fun getConfig(key: String): Config {
        return try {
            getAppConfigUseCase.execute(GetConfigUseCase.Params.create(key))
        } catch (e: java.lang.Exception) {
            Config()
        }
    }

    fun getApiBaseUrl(): String {
        try {
            val apiConfig: ApiConfigTable =
                getApiConfigTable(ApiConnector.ServiceType2.API.getValue())
            if (apiConfig.url != null) {
                return "https://" + apiConfig.url + "/api/v1/"
            }
        } catch (ignored: java.lang.Exception) {
        }
        return ""
    }


    fun getStartupInfo() {
        // The startup request body is an empty JSON object, "{}".
        val mediaType: okhttp3.MediaType? =
            "application/json".toMediaTypeOrNull()
        val requestBody: okhttp3.RequestBody =
            okhttp3.RequestBody.create(mediaType, JsonObject().toString())
        scope.launch {
            try {
                val response = getStartUpInfoUseCase.execute(
                    CreditAccountRequestUseCase.Params.create(
                        requestBody
                    )
                )
                if (response.error || response.code != "200") {
                    WalletInitProvider.isUserValidated = false
                } else {
                    // The configs captured by the earlier config event are persisted here, ahead
                    // of the language steps that read the API entry through getApiConfigTable.
                    if (apiConfigTables.isNotEmpty()) {
                        saveApiConfigUseCase.execute(
                            SaveApiConfigsUseCase.Inputs.create(
                                apiConfigTables
                            )
                        )
                        var langVersion: Int? = null
                        val data: Data? =
                            response.data
                        // A configs list with fewer than three entries, or a non-numeric value,
                        // throws here and ends in the catch below, leaving the user unvalidated.
                        if (data?.configs != null) {
                            // the third config entry carries the language version to store
                            langVersion = data.configs?.get(2)?.value?.toInt()
                        }
                        // Cached strings are reused only when a version was stored before
                        // (non-zero) and it equals the local language_version config, e.g. stored
                        // 3 with config "3" skips the download, while stored 0 always downloads.
                        if (LanguageManager.getStoredVersion("wallet") != 0 && readLanguageVersion() == LanguageManager.getStoredVersion(
                                "wallet"
                            )
                        ) {
                            //change user selected...
                            changeUserSelectedLanguage()
                        } else {
                            fetchLanguageStrings(langVersion)
                        }
                    } else {
                        WalletInitProvider.isUserValidated = false
                    }
                }
            } catch (e: Exception) {
                WalletInitProvider.isUserValidated = false
            }
        }
    }

    /**
     * Carries the server language version from the startup response and the owning instance, so a
     * finished download continues the startup flow.
     */
    private class StringsLoadCallback internal constructor(
        private val integer: Int?,
        private val start: GetRequireDataForStart
    ) :
        LanguageChangeListener() {
        override fun onLanguageChanged() {
            WalletInitProvider.isUserValidated = false
        }

        /**
         * The version is saved only when the startup response supplied one, then
         * changeUserSelectedLanguage decides validation.
         */
        override fun onLanguagesLoaded(languageStringsModel: LanguagesModel) {
            LanguageManager.loadConfigFor(Strings::class.java, "wallet")

            if (integer != null) LanguageManager.saveVersion(integer, "wallet")
            start.changeUserSelectedLanguage()
        }
    }


    /**
     * Defaults to 1 when the language_version config has no key or an empty value; "4" gives 4,
     * and a non-numeric value throws to the caller.
     */
    private fun readLanguageVersion(): Int {
        val config: Config = getConfig("language_version")
        var version: Int = 1
        if ((config.key != null) && (config.value != null) && config.value != "") {
            version = config.value!!.toInt()
        }
        return version
    }

    /**
     * Null when the config is missing or its lookup failed.
     */
    fun getUserSelectedLanguage(): String? {
        val config: Config = getConfig("user_selected_language")
        return config.value
    }

    /**
     * Registers the config listener and starts the retriever for the API and FILE services; all
     * further startup work happens in onEvent.
     */
    fun initApiRetriever(context: Context?) {
        ApiConnector.create().initBuilder(context)
            .setListener(object : BaseCallback() {
                override fun onEvent(configModel: ApiConfigListResponse) {
                    storeApiConfigs(configModel)
                    // extraUrl is written by storeApiConfigs just above when an API service entry
                    // is present; without one the start stops here and the user stays unvalidated.
                    if (WalletInitProvider.extraUrl != "") {
                        // Injection has to come first, because getStartupInfo uses the injected
                        // use cases.
                        WalletInitProvider.getAppComponent().injectRequireDataForStart(this@GetRequireDataForStart)
                        getStartupInfo()
                    } else {
                        WalletInitProvider.isUserValidated = false
                    }
                }

                override fun onReady() {
                    WalletInitProvider.isUserValidated = false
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

    /**
     * Downloads using the locally stored language_version, while the server version travels to the
     * callback and is saved only after a successful load; the base URL and pins come from the
     * stored API entry.
     */
    private fun fetchLanguageStrings(version: Int?) {
        LanguageManager.downloadLanguages(
            readLanguageVersion(),
            "wallet",
            "wallet",
            BaseApiConfig(
                getApiBaseUrl(), "",
                getApiConfigTable(ApiConnector.ServiceType2.API.getValue()).pins
            ),
            KakManager.getAuthHeader(), StringsLoadCallback(version, this)
        )
    }


    /**
     * Maps each returned BaseApiConfig to a table row with urlName as key and certFile as cert,
     * appending it to the shared list.
     */
    private fun storeApiConfigs(response: ApiConfigListResponse?): java.util.ArrayList<ApiConfigTable> {
        if (response?.configs != null) {
            for (config: BaseApiConfig in response.configs) {

                val apiConfigTable: ApiConfigTable = ApiConfigTable()
                apiConfigTable.url = config.url
                apiConfigTable.cert = config.certFile
                apiConfigTable.key = config.urlName
                apiConfigTable.pins = config.pins
                apiConfigTables.add(apiConfigTable)

                if (apiConfigTable.key == ApiConnector.ServiceType2.API.getValue()) WalletInitProvider.extraUrl =
                    apiConfigTable.url + ""
            }
        }
        return this.apiConfigTables
    }

    fun start(context: Context) {
        initApiRetriever(context)
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so job already exists
     * when the scope is built.
     */
    init {
        scope = CoroutineScope(Dispatchers.Main + job)
    }
}
