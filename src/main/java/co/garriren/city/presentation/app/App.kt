/*
 * Sets up the application process: Dagger injection, per-environment server URLs, the core SDK and
 * session, language and theme, the download client, and, for a logged-in user, the push listener.
 * Push messages arrive on the MessageBus stream. They are re-posted on EventBus as
 * CityEventHandler.ServiceEvent and come back to onNotificationReceived, which shows system
 * notifications depending on the service id. The App registers itself on EventBus at the end of
 * onCreate, so later login (CityAddedEvent) and language (ResourceEvent) events re-run the
 * matching setup. The companion's appContext is assigned during onCreate and must not be read
 * before then.
 */
package co.garriren.city.presentation.app

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import co.garriren.city.messenger.common.MessengerInitProvider
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.main.view.MainActivity
import co.garriren.core.ApiConnector
import co.garriren.core.KakManager
import co.garriren.core.GarrirenBuildConfig
import co.garriren.core.GarrirenBuildConfig.ENVIRONMENT
import co.garriren.core.coreutils.resourcemanager.event.ResourceManager
import co.garriren.core.coreutils.utils.ApiRetrieverConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import androidx.appcompat.app.AppCompatDelegate
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import dagger.android.DispatchingAndroidInjector
import app.device.DeviceIdManager
import androidx.multidex.MultiDex
import app.di.AppComponent
import com.liulishuo.filedownloader.FileDownloader
import app.factory2.ServiceFactory
import app.locale.LanguageManager
import app.locale.ThemeManager
import app.messaging.MessageBus
import models.NotificationModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import app.push.PushManager
import app.notification.ServiceRegistry
import app.notification.schedule.NotificationScheduler
import app.cache.CacheStore
import co.garriren.city.messenger.common.res.Strings as MessengerStrings
import co.garriren.city.messenger.data.entity.PushEntity
import co.garriren.city.messenger.data.`object`.sync_chat.SyncChatObject
import co.garriren.city.messenger.data.repository.SyncChatImpl
import co.garriren.city.messenger.domain.interactor.SyncChatUseCase
import io.reactivex.disposables.Disposable
import io.reactivex.MaybeObserver
import startup.StartupTasks
import app.ui.style.UiUtils
import app.support.AppConfig
import app.support.NotificationHelper
import app.support.PreferencesStore
import javax.inject.Inject

class App : DaggerApplication() {

    /**
     * Returns a new AppComponent bound to this application for DaggerApplication's own injection.
     */
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return AppComponent.newAppComponentBuilder()
            .application(this)
            .build()
    }

    /**
     * Filled by the inject call in onCreate; androidInjector() hands it to dagger.android for
     * injecting activities and other framework classes.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Must run here, before onCreate, so classes in secondary dex files can be loaded by the
        // rest of startup.
        MultiDex.install(this)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate() {
        super.onCreate()
        AppComponent.newAppComponentBuilder()
            .application(this)
            .build()
            .inject(this)
        // Runs before anything reads ServiceFactory's URLs. It relies on
        // GarrirenBuildConfig.ENVIRONMENT, which CityProvider sets in its onCreate; Android
        // creates content providers before Application.onCreate.
        configureServerUrls()
        // Assigned before initCoreSdk, LanguageManager and the other setup calls use it; reading
        // the lateinit field earlier throws UninitializedPropertyAccessException.
        appContext = applicationContext
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // KakManager is initialized before initCoreSession asks it to report the user profile.
        initCoreSdk()
        initCoreSession()
        LanguageManager.init(appContext)
        UiUtils.getInstance(appContext)
        ThemeManager.checkForUpdates(appContext)
        StartupTasks.run()
        // Fills the shared URL builder with the app id, the "city" region, the environment from
        // ENVIRONMENT and the Android platform, then builds the URL.
        ApiConnector.getUrlBuilder().setAppId("2.2.9")
            .setRegion(ApiRetrieverConfig.AppType.getApp("city"))
            .setEnvironment(ApiRetrieverConfig.Environment2.getEnv(ENVIRONMENT))
            .setOs(ApiRetrieverConfig.Platform.ANDROID).buildUrl()
        LanguageManager.loadConfigFor(Strings::class.java, "city")
        // The downloader's connections time out after 15000 ms for both connect and read; commit()
        // applies the setup.
        val config = FileDownloader.setupOnApplicationOnCreate(this).connectionCreator(FileDownloadUrlConnection.Creator(FileDownloadUrlConnection.Configuration()
            .connectTimeout(15000)
            .readTimeout(15000)))
        config.commit()
        // Push is wired here only when already logged in; otherwise initAfterLogin wires it after
        // a CityAddedEvent.
        if (KakManager.isLoggedIn()) {
            initAuthAndPush()
        }
        ServiceRegistry.registerServices()
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initCoreSession() {
        KakManager.reportUserProfile()
    }

    private fun initCoreSdk() {
        KakManager.initialize(appContext, MainActivity::class.java,
                DeviceIdManager().getUniqueId(this), InitCallback())
    }

    @SuppressLint("CheckResult")
    private fun initAuthAndPush() {
        // In offline mode no push client is built and no listener is attached.
        if (!AppConfig.isOfflineMode) {
            if (!AppConfig.isOfflineMode) {
                PushManager.newBuilder().setHeader(KakManager.getAuthHeader())
                    .setEnvironment(ENVIRONMENT)
                    .build()
                val messages = MessageBus.getOrCreateInstance().messages
                // Only one subscriber is attached even though initAuthAndPush runs again after
                // each login.
                if (!messages.hasObservers()) {
                    messages.subscribe { message ->
                        Log.e("push_listener", "get new message")
                        // Login is checked per message, so messages arriving while logged out are
                        // dropped. Messages without a serviceId are dropped as well.
                        if (KakManager.isLoggedIn()) {
                            message?.serviceId?.let {
                                // The payload bytes are decoded as UTF-8. The event carries
                                // MainActivity's class name as its action plus the API key, and is
                                // handled by onNotificationReceived on the main thread.
                                EventBus.getDefault().post(CityEventHandler.ServiceEvent(
                                        it,
                                        message.payload?.let { payload -> String(payload, Charsets.UTF_8) },
                                        MainActivity::class.java.name,
                                        AppConfig.getApiKey()))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passed to KakManager.initialize. A login redirect posts CityAddedEvent, which drives
     * initAfterLogin; other redirects do nothing.
     */
    private class InitCallback : KakManager.NavigationListener {

        override fun onLoginRedirect() {
            EventBus.getDefault().post(CityEventHandler.CityAddedEvent())
        }

        override fun onRedirect() {

        }
    }

    /**
     * After login, re-runs push setup, SDK init and the profile report on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initAfterLogin(event: CityEventHandler.CityAddedEvent) {
        initAuthAndPush()
        initCoreSdk()
        initCoreSession()
    }

    /**
     * Sticky, so the last ResourceEvent posted before registration is delivered right when
     * onCreate registers. It applies the new locale to the resources and then reloads the Strings
     * texts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLanguageChangedEvent(event: ResourceManager.ResourceEvent?) {
        appContext.resources.updateConfiguration(LanguageManager
                .getLocaleConfiguration(MessengerInitProvider.getAppContext()),
                MessengerInitProvider.getAppContext().resources.displayMetrics)
        LanguageManager.loadConfigFor(Strings::class.java, "city")
    }

    /**
     * Each environment gets its own four base URLs. Any ENVIRONMENT value other than the four
     * listed leaves ServiceFactory's URLs unchanged.
     */
    private fun configureServerUrls() {
        when (GarrirenBuildConfig.ENVIRONMENT) {
            "alpha" -> {
                ServiceFactory.apply {
                    authUrl = "https://citypanel-auth.alphabe.corehub.example/"
                    citypanelUrl = "https://authentication.alpha.corehub.example/"
                    areasUrl = "https://areas.alphabe.corehub.example/"
                    fileUrl = "https://fileserver.alpha.corehub.example/file/free/"
                }
            }
            "beta" -> {
                ServiceFactory.apply {
                    authUrl = "https://citypanel-auth.betabe.apihub.example/"
                    citypanelUrl = "https://authentication.alpha.corehub.example/"
                    areasUrl = "https://areas.betabe.apihub.example/"
                    fileUrl = "https://fileserver.beta.apihub.example/file/free/"
                }
            }
            "wip" -> {
                ServiceFactory.apply {
                    authUrl = "https://citypanel-auth.wipbe.corehub.example/"
                    citypanelUrl = "https://authentication.wip.corehub.example/"
                    areasUrl = "https://areas.wipbe.corehub.example/"
                    fileUrl = "https://fileserver.wip.corehub.example/file/free/"
                }
            }
            "pro" -> {
                ServiceFactory.apply {
                    authUrl = "https://citypanel-auth.apihub.example/"
                    citypanelUrl = "https://authentication.apihub.example/"
                    areasUrl = "https://areas.apihub.example/"
                    fileUrl = "https://fileserver.apihub.example/file/free/"
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationReceived(event: CityEventHandler.ServiceEvent) {
        // The sign-in service's notifications (the messenger's below); other services' events are ignored here.
        if (event.serviceId == "6012868856e96a0010d7b88a") {
            try {
                val gson = GsonBuilder().setPrettyPrinting().create()
                // A null payload becomes the text "null", which Gson parses to null. The field
                // access below then throws, and the catch swallows it.
                val notificationModel = gson.fromJson("${event.payload}", NotificationModel::class.java)
                // The type is compared in lower case, so "Notification" and "NOTIFICATION" both
                // match.
                if (notificationModel.type?.toLowerCase() == "notification") {
                    NotificationHelper.showNotification(appContext, event.serviceId,
                            event.payload, event.action)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The messenger's: a new message's chat is notified (NotificationScheduler's workers) unless it is the open one.
        if (event.serviceId == "60ef5a4a077cacbce5bb0d92") {
            // A null payload parses to null here too, so channelId is null and nothing is shown.
            val channelId = Gson().fromJson("${event.payload}", PushEntity::class.java)?.details?.channelId
            if (channelId != null && channelId != CacheStore.getInstance().currentChannel) {
                // Under the settings' "Hide_Sender_And_Content" the title (the chat's name, its sender) is left out.
                val hide = PreferencesStore.getNotificationDisplaySetting(appContext) == "Hide_Sender_And_Content"
                // The notification is tagged with the channel id and always carries the
                // new-message text; only the title varies.
                val notify = { title: String? ->
                    NotificationScheduler(appContext, event.action).setTag(channelId).setServiceId(event.serviceId)
                        .setTitle(if (hide) null else title).setDescription(MessengerStrings.notification_you_have_a_new_message).schedule()
                }
                val cached = CacheStore.getInstance().getChatData(channelId)
                // A chat not on the phone yet is named by the chat list's sync (as ChatFragment finds one by its id).
                if (cached != null) notify(cached.channelInfo?.name)
                else SyncChatUseCase(SyncChatImpl()).execute().map(SyncChatObject::from).subscribe(object : MaybeObserver<SyncChatObject> {
                    override fun onSuccess(synced: SyncChatObject) {
                        notify(synced.data?.items?.firstOrNull { it.channelInfo?.channelId == channelId }?.channelInfo?.name)
                    }

                    override fun onError(e: Throwable) {
                        notify(null)
                    }

                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}
                })
            }
        }
    }

    companion object {
        /**
         * The process-wide context used by this class and its event handlers.
         */
        lateinit var appContext: Context
    }
}
