/*
 * Performs process-wide wallet setup when Android creates this content provider, which serves no
 * data because its query, insert, update, delete and getType do nothing. onCreate captures the
 * application context, initializes language strings, logging and the Dagger component, then
 * registers with EventBus, a screen on/off receiver and the process lifecycle. The EventBus
 * handlers reapply the locale, clear data on logout, react to push types and open transaction
 * details. The companion object holds process-wide state, notably isUserValidated and extraUrl,
 * which GetRequireDataForStart writes during startup and these handlers reset.
 */
package co.garriren.city.wallet.presentation.init

import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.factory3.NotificationChannels
import app.di6.AppComponent
import app.di6.DaggerAppComponent
import wallet.di.WalletComponent
import app.init.WalletInitializer
import app.injection.WalletDatabaseProvider
import app.locale.LanguageManager
import app.wallet.mapper.parseShowTransactionDetails
import app.factory3.showTransactionDetails
import app.factory3.toMap
import logging.Logging
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import app.base.BaseFragment
import co.garriren.city.wallet.presentation.base.utils.ScreenOnOffReceiver
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.core.coreutils.resourcemanager.event.ResourceManager
import co.garriren.core.coreutils.utils.XazenaInitProvider

class WalletInitProvider : ContentProvider(), LifecycleObserver {
    /**
     * appContext has to be set before LanguageManager.init and initAppComponent; otherwise
     * appContext!! in initAppComponent throws, and that failure is only logged.
     */
    override fun onCreate(): Boolean {
        appContext = context
        if (appContext != null) {
            // The application context is stored in place of the provider's context.
            appContext = appContext!!.applicationContext
        }
        registerEventBus()
        LanguageManager.init(appContext)
        Logging.enable(true)
        initAppComponent()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        LanguageManager.loadConfigFor(Strings::class.java, "wallet")
        NotificationChannels.createChannel()
        registerScreenOnOffReceiver()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        return false
    }

    /**
     * Reapplies the locale using the context held by XazenaInitProvider rather than this class's
     * appContext, then reloads wallet Strings; on API 24 and above the configuration comes from a
     * configuration context built for that locale.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onLanguageChangedEvent(event: ResourceManager.ResourceEvent?) {
        val appContext = XazenaInitProvider.getAppContext()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appContext!!.resources.updateConfiguration(
                appContext.createConfigurationContext(
                    LanguageManager.getLocaleConfiguration(
                        XazenaInitProvider.getAppContext()
                    )
                ).resources.configuration,
                appContext.resources.displayMetrics
            )
        } else if (appContext != null) {
            val resources: Resources? = appContext.resources
            resources?.updateConfiguration(
                LanguageManager.getLocaleConfiguration(XazenaInitProvider.getAppContext()),
                XazenaInitProvider.getAppContext()
                    .resources.displayMetrics
            )
        }
        LanguageManager.loadConfigFor(Strings::class.java, "wallet")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutUser(event: CityEventHandler.CityDetailRequestEvent) {
        try {
            val appContext = appContext
            if (appContext != null) {
                val database = WalletDatabaseProvider().provideDatabase(appContext)
                database.clearData()
            }
            isUserValidated = false
            baseUrl = ""
            extraUrl = ""
        } catch (ignored: Exception) {
        }
    }

    /**
     * If the build fails the error is only logged and appComponent stays uninitialized, so a later
     * getAppComponent call throws.
     */
    private fun initAppComponent() {
        try {
            appComponent =
                DaggerAppComponent.builder().application(appContext!!).build()
        } catch (e: java.lang.Exception) {
            android.util.Log.e("injectModel", e.message + "")
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // Epoch milliseconds of the latest process ON_START; null until the first one.
        foregroundTimestamp = System.currentTimeMillis()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushReceived(event: CityEventHandler.ServiceEvent?) {
        try {
            if (event != null) {
                if (event.serviceId == app.factory3.AppConfig.projectId) {
                    val push: kotlin.collections.Map<*, *> = event.payload.toMap()
                    val pushType: String? = push.get("push_type") as String?
                    if (pushType == "change_balance") {
                        EventBus.getDefault().post(CityEventHandler.CityShownEvent())
                    } else if (pushType == "change_validation_status") {
                        WalletInitProvider.isUserValidated = false
                        WalletInitializer.initialize()
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowTransactionDetails(event: CityEventHandler.PairEvent) {
        try {
            if (isUserValidated) {
                val transactionDetails = event.second.toString().parseShowTransactionDetails()
                (event.first as BaseFragment).showTransactionDetails(transactionDetails)
            }
        } catch (e: java.lang.Exception) {
            android.util.Log.e("onShowTransactionDetail", e.message + "")
        }
    }

    /**
     * Listens for screen on, screen off and boot completed broadcasts; registration failures are
     * logged, not thrown.
     */
    private fun registerScreenOnOffReceiver() {
        try {
            val receiverFilter = IntentFilter(Intent.ACTION_SCREEN_ON)
            receiverFilter.addAction(Intent.ACTION_SCREEN_OFF)
            receiverFilter.addAction(Intent.ACTION_BOOT_COMPLETED)
            val screenOnOffReceiver: BroadcastReceiver = ScreenOnOffReceiver()
            if (context != null) {
                context!!.registerReceiver(screenOnOffReceiver, receiverFilter)
            }
        } catch (ex: java.lang.Exception) {
            android.util.Log.e("WalletInitProvider", ex.message.toString())
        }
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    companion object {
        /**
         * Set true by GetRequireDataForStart after its language sync; reset to false by logout,
         * validation-status pushes and each failed startup step.
         */
        var isUserValidated: Boolean = false

        var isStarted = false

        /** The PIN the user last unlocked the wallet with. */
        var userPassword = ""
        /**
         * Writable only within this class, in onCreate.
         */
        var appContext: Context? = null
            private set
        var foregroundTimestamp: Long? = null

        /**
         * Stays uninitialized if initAppComponent fails.
         */
        private lateinit var appComponent: AppComponent
        fun getAppComponent(): WalletComponent {
            return appComponent.walletComponent()
        }

        var baseUrl = ""

        /**
         * Host of the API service entry, written by GetRequireDataForStart.storeApiConfigs; an
         * empty value stops startup, and logout empties it again.
         */
        var extraUrl = ""
    }
}
