/*
 * Decides at launch whether the app may go on to its main screen, and opens that screen once every
 * check passes. onCreate passes a view link to DeepLinkRouter. It then either fetches the server
 * config through init or goes straight to routeNext when a main screen was already opened. The
 * config callback sets the API and file base URLs and loads startup info, whose answer can open a
 * web page, show a hard or soft update dialog, or call routeNext. routeNext re-enters itself
 * through the language, upgrade and retry callbacks until the user is logged in, the stored app
 * version is above 86 and the language pack is current. One no-connection sheet serves every
 * failure path, and each path adds its own retry action to it.
 */
package co.garriren.city.presentation.splash.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.api.model.ApiConfigListResponse
import app.callback.SheetActionListener
import app.callbacks2.BaseCallback
import app.di.providers.StartupViewModel
import app.events2.ReloadListener
import app.factory2.ServiceFactory
import app.image.ReportParams
import app.init.WalletInitializer
import app.locale.LanguageManager
import app.locale.ThemeManager
import app.presentation.gender.GendersViewModel
import app.startup.model.StartupInfoModel
import app.support.AppConfig
import config.BadgeRequestHandler
import app.support.PreferencesStore
import app.transportation.Transportation
import app.ui.dialog.SoftUpdateDialog
import app.injection.viewmodel.ViewModelFactory as ProviderViewModelFactory
import callback2.ProgressCallback
import callback.RetryCallback
import upgrade.UpgradeManager
import upgradecallback.UpgradeListener
import co.garriren.city.R
import co.garriren.city.messenger.common.MessengerDataLoader
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.other_view.no_connection_dialog.NoConnectionBottomSheetDialog
import co.garriren.city.presentation.main.view.MainActivity
import co.garriren.city.presentation.splash.view.dialog.HardUpdateDialog
import co.garriren.core.ApiConnector
import co.garriren.core.KakManager
import co.garriren.core.GarrirenBuildConfig
import co.garriren.core.theme.data.api.model.BaseApiConfig
import co.garriren.core.coreutils.utils.ApiRetrieverConfig
import com.google.gson.Gson
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import deeplink.DeepLinkRouter
import base.BaseActivity
import javax.inject.Inject
import models.GenderModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import dagger.android.AndroidInjection
import dagger.android.HasAndroidInjector

class SplashActivity() : BaseActivity(),HasAndroidInjector{
    /**
     * Set by the first restartApp call, so repeated language successes on this instance start the
     * login flow only once.
     */
    private var restartScheduled = false

    @Inject
    lateinit var startupInfoViewModelFactory: ProviderViewModelFactory
    /**
     * Assigned in setUpViewModels, which runs only after the config request succeeds.
     * observeStartupInfo and loadStartupInfo must not run before it.
     */
    lateinit var startupInfoViewModel : StartupViewModel

    @Inject
    lateinit var genderViewModelFactory: ProviderViewModelFactory
    lateinit var genderViewModel: GendersViewModel

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    companion object {

        /**
         * Both flags live on the companion, so every instance shares them. routeNext sets both,
         * and onDestroy clears both, so a value lasts only until the instance that set it is
         * destroyed.
         */
        var mainOpened: Boolean = false
        /**
         * Lets routeNext call initServices at most once while the flag stays true.
         */
        var servicesInitialized: Boolean = false

    }

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject factories are ready for anything the
        // base class triggers.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        applyStatusBarTheme()

        // A link is routed before either path, so it reaches DeepLinkRouter even when the config
        // fetch is skipped. With mainOpened true, the config fetch and startup info are skipped
        // and routeNext decides at once.
        intent.data?.let {
            if (mainOpened) {
                handleDeepLink()
                routeNext()
            } else {
                handleDeepLink()
                init()
            }
        } ?: if (mainOpened) {
            routeNext()
        } else {
            init()
        }

    }
    private val hardUpdateDialog = HardUpdateDialog()
    private val softUpdateDialog = SoftUpdateDialog()
    private val noConnectionDialog = NoConnectionBottomSheetDialog()

    /**
     * Target language-pack version. A non-zero translationVersion from startup info replaces it
     * before the version checks run. routeNext downloads languages while this is greater than the
     * stored value, which is -1 when none is stored, so a first run with 12 always downloads.
     */
    private var latestLanguageVersion = 12


    override fun onDestroy() {
        unregisterEventBus();
        mainOpened = false;
        servicesInitialized = false;
        super.onDestroy();
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the later getIntent() reads in routeNext and handleDeepLink see
        // its action, data and extras. Nothing is routed here.
        setIntent(intent);
    }
    override fun onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so registration is guarded to avoid
        // registering twice.
        registerEventBus();
    }

    override fun attachBaseContext(newBase: Context) {
        // The locale is applied to the base context before any resources load, so layouts and
        // strings resolve in the chosen language.
        super.attachBaseContext(LanguageManager.applyLocale(newBase));
    }

    /**
     * Reached when the language download succeeds for a user who is not logged in. It hands a
     * SplashActivity intent to KakManager.login, so the splash flow runs again afterwards.
     */
    private fun restartApp() {
        if (restartScheduled) return
        restartScheduled = true
        KakManager.login(
            Intent(applicationContext, SplashActivity::class.java),
            "YOUR_APP_ID"
        )
    }

    /**
     * Passed to Transportation.start only to satisfy its listener parameter; both events are
     * ignored.
     */
    class NoOpCallback : ReloadListener {
        override fun onRefresh() {
        }

        override fun onRetry() {
        }
    }
    /**
     * Starts the shared services and preloads the messenger lookup tables. routeNext calls it
     * under the servicesInitialized guard.
     */
    fun initServices()
    {
        Transportation.start(NoOpCallback(), this, 0)
        MessengerDataLoader.loadMessageTypes();
        MessengerDataLoader.loadMessageStates();
        MessengerDataLoader.loadChannelTypes();
        MessengerDataLoader.loadGenderTypes();
        MessengerDataLoader.loadRoles();
        WalletInitializer.initialize();
    }

    /**
     * The branch order is a state machine. Not logged in leads to a language download and then
     * login. A stored app version from 1 to 86 leads to a language download and then the upgrade.
     * A language pack older than latestLanguageVersion leads to a download and then back here.
     * Otherwise the main screen opens. Each success writes the value its own check reads, so the
     * next pass moves on.
     */
    private fun routeNext() {
        if(!KakManager.isLoggedIn())
        {
            initNetworkClient(false, false);
        }
        else
        {
            // A stored version of 0 skips the upgrade path. The 147 stored by requestPermissions
            // and below is above 86, so after an upgrade this branch is not taken again.
            if (KakManager.getStoredAppVersion() <= 86 && KakManager.getStoredAppVersion() != 0) {
                initNetworkClient(true, false);
            }
            else {
                if(latestLanguageVersion > getStoredLanguageVersion())
                {
                    initNetworkClient(false, true);
                }
                else {
                    if (!servicesInitialized) {
                        servicesInitialized = true;
                        initServices();
                    }
                    KakManager.storeAppVersion(147);

                    var intent: Intent? = null;
                    // A launch from the recents list carries the first intent's data again.
                    // Clearing currentModel stops the link routed in onCreate from being opened a
                    // second time.
                    if (getIntent().getData() != null && isLaunchedFromHistory(getIntent())) {
                        DeepLinkRouter.currentModel = null;
                    }

                    // Set before startActivity so a splash created while the main screen is open
                    // goes straight to routeNext.
                    mainOpened = true;
                    intent = Intent(this, MainActivity::class.java);
                    intent.setAction(getIntent().getAction());
                    intent.setData(getIntent().getData());
                    intent.putExtra("url", getIntent().getStringExtra("url"));
                    intent.putExtra("service_id", getIntent().getStringExtra("service_id"));
                    intent.putExtra("data", getIntent().getStringExtra("data"));
                    // CLEAR_TOP reuses an existing MainActivity and drops the activities above it.
                    // The forwarded action, data and the three string extras carry the launch
                    // context across. finish() removes the splash from the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

            }
        }
    }

    private fun isLaunchedFromHistory(intent: Intent): Boolean {
        // Masks the flags so that only the launched-from-history bit decides the result.
        return (intent.getFlags() and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
    }

    private fun handleDeepLink()
    {
        // Only ACTION_VIEW intents with data are routed. Launcher starts and other actions are
        // ignored even when they carry data.
        if (Intent.ACTION_VIEW == intent?.action) {
            intent?.data?.let {
                DeepLinkRouter.route(it);
            }
        }

    }

    private fun applyStatusBarTheme() {
        val theme = ThemeManager.getTheme();
        // statusBarColor exists only from API 21, so older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = theme.color_primary_city;
        }
    }


    private fun init() {
        // Repeated here because init is also the retry action of the no-connection sheet.
        applyStatusBarTheme();
        ApiConnector.create().initBuilder(this).setListener(object:BaseCallback(){
            override fun onEvent(configModel: ApiConfigListResponse) {
                // A null or empty config list returns without effect: no URLs are set, setup does
                // not start and no dialog appears.
                configModel.configs?.let {
                    if(it.isNotEmpty()) {
                        dismissNoConnectionDialog();
                        for(config in it) {
                            if(config.urlName.equals("api")) {
                               AppConfig.setAuthToken("https://" + config.url + "/");
                                ServiceFactory.config.authUrl = AppConfig.getAuthToken();
                            } else if(config.urlName.equals("file")) {
                                AppConfig.setUserId("https://" + config.url + "/file/free/");
                                ServiceFactory.config.fileUrl = AppConfig.getUserId();
                            }
                        }
                        storeAppVersion();
                        // Runs after both base URLs are set, because the view-model calls depend
                        // on ServiceFactory.config.
                        startSetup();
                    }
                }
            }

            override fun onReady() {
                // In this callback, onReady shows the no-connection dialog, whose retry runs
                // init again.
                showNoConnection();
            }
        }).setServices(ApiConnector.ServiceType2.API, ApiConnector.ServiceType2.FILE).setVersion(ApiConnector.getUrlBuilder()
            .setAppId("2.2.11")
            .setRegion(ApiRetrieverConfig.AppType.getApp("city"))
            .setEnvironment(ApiRetrieverConfig.Environment2.getEnv(GarrirenBuildConfig.ENVIRONMENT))
            .setOs(ApiRetrieverConfig.Platform.ANDROID).buildUrl()
        ).start();

    }

    /**
     * Any failure of the config request ends here. Each retry runs the whole init again, including
     * the URL setup.
     */
    private fun showNoConnection()
    {
        showNoConnectionDialog();
         noConnectionDialog.addCallback(object:RetryCallback{
            override fun onRetry() {
                // The callback removes itself before retrying, so one tap triggers it once and the
                // next failure adds a new one.
                noConnectionDialog.removeCallback(this);
                init();
             }
         })
    }

    /**
     * requestPermissions chooses the upgrade follow-up, and fromList chooses a return to routeNext
     * over restartApp. routeNext passes true for at most one of them.
     */
    private fun initNetworkClient(requestPermissions: Boolean, fromList:Boolean) {

        val apiDomain = ServiceFactory.config.authUrl + "api/";
        // Certificate pins for the language service
        val pinningList = ArrayList<String>();
        pinningList.add("sha256/BizC6MCYVCm3ItqNiCvTm1HOXXopFpnOq1wW8OIhVDc=");
        pinningList.add("sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=");
        pinningList.add("sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=");

        LanguageManager.checkNewLanguages(
            this.latestLanguageVersion,
            "kbk_city",
            "city",
            BaseApiConfig(apiDomain, "", pinningList),
            KakManager.getAuthHeader(),
            object : ProgressCallback {

                override fun onSuccess() {
                    // The version is stored before any follow-up, so the next routeNext finds
                    // stored equal to latestLanguageVersion and skips the download.
                    storeLanguageVersion(this@SplashActivity.latestLanguageVersion)
                    if (requestPermissions) {
                        this@SplashActivity.requestPermissions();
                    }
                    else
                    {
                        dismissNoConnectionDialog();
                        if(fromList)
                        {
                            routeNext();
                        }
                        else
                            restartApp()
                    }
                }

                override fun onProgress(progress: Int) {
                }

                override fun onError() {
                    // A download failure shows the sheet. Its retry re-enters routeNext, which
                    // runs every check again instead of retrying only the download.
                    showNoConnectionThenMain()
                }
            })
    }

    /**
     * Runs UpgradeManager for users whose stored app version is 1 to 86. On success it stores 147,
     * so routeNext moves past the upgrade branch. On failure it shows the sheet, whose retry calls
     * routeNext.
     */
    private fun requestPermissions() {
        UpgradeManager.getInstance().start(object : UpgradeListener {
            override fun onFailure(code: Int) {
                showNoConnectionThenMain()
            }

            override fun onSuccess() {
                dismissNoConnectionDialog()
                KakManager.storeAppVersion(147)
                routeNext()
            }
        }, this)
    }


    private fun startSetup() {
        setUpAndLoad();
    }

    private fun setUpAndLoad() {
        // The observers are attached before the load starts, so the result posted by
        // loadStartupInfo reaches them.
        setUpViewModels()
        observeStartupInfo()
        observeGenders()
        loadStartupInfo()
    }

    private fun setUpViewModels() {
        // Both view models are scoped to this activity through the injected factories, so a
        // repeated init gets the same instances back.
        startupInfoViewModel =
            ViewModelProvider(this, startupInfoViewModelFactory).get(StartupViewModel::class.java)
        genderViewModel = ViewModelProvider(this, genderViewModelFactory).get(GendersViewModel::class.java)
    }

    private fun observeStartupInfo() {
        startupInfoViewModel.getResult().observe(this) {
            when (it.status) {
                Result.Status.LOADED -> {
                    it.data?.let { model ->
                        model.genderVersion?.let {
                            try {
                                // genderVersion is stored as the build number. Genders reload when
                                // it exceeds the stored gender version or when no list is cached.
                                // A value that is not a number makes toInt throw, and the gender
                                // step is skipped without error.
                                AppConfig.setBuildNumber(it.toInt());
                                if(AppConfig.getBuildNumber() > PreferencesStore.getGenderVersion(this) || PreferencesStore.getGenderList(this) == null) {
                                    genderViewModel.loadGenders()
                                }
                            } catch(e:Exception) {
                            }
                        }
                        model.appShareLink?.let {
                            AppConfig.setBaseUrl(it);
                        }

                        model.supportNumber?.let {
                            AppConfig.setSupportPhone(it);
                        }

                        // usePwaVersion steers the whole launch. "no" in any case continues in the
                        // app, and any other value is treated as a web address. A null value, null
                        // data or an ERROR status shows the sheet, whose retry reloads only the
                        // startup info.
                        model.usePwaVersion?.let {
                            val usePwa = it.lowercase();
                            if(usePwa == "no") {
                                dismissNoConnectionDialog();
                                model.translationVersion?.let {
                                    if (it != 0)
                                        // A translationVersion of 0 keeps the current target, for
                                        // example 12.
                                        latestLanguageVersion = it
                                }
                                // The version check happens only on the "no" path, after
                                // latestLanguageVersion is settled, because routeNext compares
                                // against it.
                                handleVersionCheck(model, getAppVersionName());
                            } else {
                                var newUrl = "";
                                if (!it.startsWith("https://") && !it.startsWith("http://")) {
                                    newUrl = "http://";
                                }

                                val openPwa = Intent(Intent.ACTION_VIEW);
                                openPwa.data = Uri.parse(newUrl + it);
                                startActivity(openPwa);
                                // The process ends right after the browser intent is sent, so no
                                // later step of this flow runs.
                                killApp();
                            }
                        } ?: run {
                            showNoConnectionRetry();
                        }
                    } ?: run {
                        showNoConnectionRetry();
                    }
                }
                Result.Status.ERROR -> {
                    showNoConnectionRetry();
                }
                else -> {
                }
            }
        }
    }



    private fun observeGenders() {
        genderViewModel.gendersLiveData.observe(this, Observer {
            when (it.status) {
                Result.Status.LOADED -> {
                    // An empty or null list leaves the cached list and its version untouched. The
                    // next startup therefore still sees an older version and asks for the list
                    // again.
                    if (hasItems(it.data)) {
                        PreferencesStore.setGenderList(this, Gson().toJson(it.data))
                        // Stores the build number set from genderVersion, which observeStartupInfo
                        // compares against on the next launch.
                        PreferencesStore.setGenderVersion(this, AppConfig.getBuildNumber());
                    }
                }
                else -> {

                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitApp(cityEvent: CityEventHandler.CityDeletedEvent) {
        // Closes the splash when a CityDeletedEvent arrives while it is registered, that is, from
        // onStart until onDestroy.
        finish();
    }



    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    private fun loadStartupInfo() {
        // The result arrives through the getResult() LiveData observed in observeStartupInfo, not
        // through a return value.
        startupInfoViewModel.loadStartupInfo(ReportParams.buildParams(this))
    }

    /**
     * Used for startup-info failures. Its retry reloads only the startup info and keeps the base
     * URLs already set.
     */
    private fun showNoConnectionRetry() {
        showNoConnectionDialog();
        noConnectionDialog.addCallback(object:RetryCallback{
            override fun onRetry() {
                noConnectionDialog.removeCallback(this);
                loadStartupInfo();
            }
        })
    }

    /**
     * Used for language and upgrade failures. Its retry calls routeNext, so the decision is made
     * again from the start.
     */
    private fun showNoConnectionThenMain() {
        showNoConnectionDialog();
        noConnectionDialog.addCallback(object:RetryCallback{
            override fun onRetry() {
                noConnectionDialog.removeCallback(this);
                routeNext();
            }
        })
    }

    /**
     * Priority 1 makes this subscriber receive CityPickedEvent before lower-priority main-thread
     * subscribers.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onBadgeRequestEvent(cityEventHandler: CityEventHandler.CityPickedEvent) {
            if (!AppConfig.isDebugBuild) {
                BadgeRequestHandler
            }
    }

    private fun getAppVersionName(): String {
        val manager = applicationContext.packageManager
        val info = manager.getPackageInfo(applicationContext.packageName, 0)
        return info.versionName
    }

    /**
     * Compares dotted versions part by part, using only the leading digits of each part. A missing
     * or non-numeric part counts as 0. For example, 2.10 against 2.9 is positive because 10 > 9,
     * 1.2 equals 1.2.0, and 3-beta counts as 3.
     */
    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val y = pb.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    /**
     * Called after each successful config fetch. The flag is reset only when the stored name is
     * lower, so an equal or higher stored name leaves both keys unchanged.
     */
    private fun storeAppVersion() {
        val prefs = getSharedPreferences("city", 0)
        val currentVersion = prefs.getString("CurrentAppVersion", "0")

        // Versions compare numerically, part by part. The default "0" sorts below a name
        // such as "2.1", so a first launch stores the name and resets isNewFeaturesShowed.
        if (currentVersion != null && compareVersions(currentVersion, getAppVersionName()) < 0) {
            val sharedPrefs = getSharedPreferences("city", 0)
            val editor = sharedPrefs.edit()
            editor.putString("CurrentAppVersion", getAppVersionName())
            editor.putBoolean("isNewFeaturesShowed", false)
            editor.apply()
        }

    }

    /**
     * Marks that the soft dialog's action already moved the flow on, so the dismissal that may
     * follow does not call routeNext a second time.
     */
    private var softUpdateRequested = false

    private fun showHardUpdateDialog(version: String?) {
        // Committing after the state is saved would throw, so in that case, or while finishing, no
        // dialog is shown.
        if (!isFinishing && !supportFragmentManager.isStateSaved) {
            // With a null version, the description keeps whatever was set before. Otherwise %s in
            // the text is replaced by the version.
            if (version != null) {
                hardUpdateDialog.setDescription(
                    Strings.update_description.replace("%s", version)
                )
            }
            hardUpdateDialog.setUpdateTitle(Strings.download)
            // Not cancelable, and both onAction and onDismiss end the process, so the only way
            // forward is to install the update.
            hardUpdateDialog.isCancelable = false
            hardUpdateDialog.setListener(object : SheetActionListener {
                override fun onAction() {
                    // Kill the app after action
                    killApp()
                }

                override fun onDismiss() {
                    // Kill the app if the dialog is dismissed
                    killApp()
                }

                override fun onUpdate() {
                    // Open the app in the Play Store for updating
                    openPlayStore()
                }
            })

            // Pending transactions are run first, so an add that was committed but not yet
            // executed counts in isAdded. This keeps the single dialog instance from being added
            // twice.
            supportFragmentManager.executePendingTransactions()
            if (!hardUpdateDialog.isAdded) {
                supportFragmentManager.beginTransaction().apply {
                    add(hardUpdateDialog, "HardUpdateDialog")
                    supportFragmentManager.executePendingTransactions()
                    commit()
                }
            }
        }
    }

    private fun dismissUpdateDialogsAndProceed() {
        // The guard applies only to the dismissals. routeNext runs even when the activity is
        // finishing or its state is saved.
        if (!isFinishing && !supportFragmentManager.isStateSaved) {
            // Dismiss hard update dialog if active
            if (hardUpdateDialog.isAdded) {
                hardUpdateDialog.dismiss()
            }
            // Dismiss soft update dialog if active
            if (softUpdateDialog.isAdded) {
                softUpdateDialog.dismiss()
            }
        }
        // Proceed to routeNext after dismissing dialogs
        routeNext()
    }


    private fun openPlayStore() {
        try {
            val marketIntent = Intent(
               Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            ).apply {
                // The intent is limited to the store app. If that fails, for example when nothing
                // can handle it, the throwable is swallowed and nothing else happens.
                setPackage("com.android.vending")
            }
            startActivity(marketIntent)
        } catch (e: Throwable) {
        }
    }


    private fun dismissNoConnectionDialog() {
        if (!isFinishing && !supportFragmentManager.isStateSaved) {
            // Pending transactions are run so that a sheet added just before counts as added and
            // is dismissed.
            supportFragmentManager.executePendingTransactions()
            if (this.noConnectionDialog.isAdded) {
                this.noConnectionDialog.dismiss()
            }
        }
    }

    private fun getStoredLanguageVersion(): Int {
        val pref = getSharedPreferences("city", 0)
        // -1 means nothing is stored, so any latestLanguageVersion of 0 or more triggers a
        // download.
        return pref.getInt("currentLanguageVersion", -1)
    }

    private fun storeLanguageVersion(version: Int) {
        val sharedPreferences = getSharedPreferences("city", 0)
        val editor = sharedPreferences.edit()
        editor.putInt("currentLanguageVersion", version)
        // apply writes in the background, but a read on the next routeNext pass already sees the
        // new value through the in-memory prefs.
        editor.apply()
    }

    private fun showSoftUpdateDialog(version: String?, cancelTitle: String?) {
        if (!isFinishing && !supportFragmentManager.isStateSaved) {
            if (version != null) {
                softUpdateDialog.setDescription(
                    Strings.update_description.replace("%s", version)
                )
            }
            softUpdateDialog.setUpdateTitle(Strings.download)
            // A null cancel title is passed on unchanged. handleVersionCheck always passes
            // Strings.later.
            softUpdateDialog.setCancelTitle(cancelTitle)
            softUpdateDialog.isCancelable = true
            softUpdateDialog.setListener(object : SheetActionListener {
                override fun onAction() {
                    softUpdateRequested = true
                    dismissUpdateDialogsAndProceed()
                }

                override fun onDismiss() {
                    // A back press or outside tap proceeds through routeNext. After onAction, only
                    // the flag is reset.
                    if (!softUpdateRequested) {
                        dismissUpdateDialogsAndProceed()
                    } else {
                        softUpdateRequested = false
                    }
                }

                override fun onUpdate() {
                    openPlayStore()
                }

            })

            supportFragmentManager.executePendingTransactions()
            if (!softUpdateDialog.isAdded) {
                supportFragmentManager.beginTransaction().apply {
                    add(softUpdateDialog, "SoftUpdateDialog")
                    supportFragmentManager.executePendingTransactions()
                    commit()
                }
            }
        }
    }

    /**
     * Shared by all three failure paths. The single sheet instance is added only when it is not
     * already shown, so callbacks from several paths can be attached to the one sheet.
     */
    private fun showNoConnectionDialog() {
        if (!isFinishing && !supportFragmentManager.isStateSaved) {
            supportFragmentManager.executePendingTransactions()
            if (!noConnectionDialog.isAdded) {
                supportFragmentManager.beginTransaction().apply {
                    add(noConnectionDialog, "NoConnection")
                    supportFragmentManager.executePendingTransactions()
                    commit()
                }
            }
        }
    }

    private fun handleVersionCheck(startupInfoModel: StartupInfoModel?, version: String?) {
        // A null model or null installed version does nothing, and no dialog or routeNext follows.
        startupInfoModel?.let { model ->
            version?.let { currentVersion ->
                // Determine if a new version is available and if it's a hard update
                val isNewVersionAvailable =
                    model.currentVersion?.let { compareVersions(currentVersion, it) < 0 } ?: false
                val isHardUpdateRequired =
                    model.minimumVersionToSoftUpdate?.let { compareVersions(currentVersion, it) < 0 }
                        ?: false

                when {
                    isNewVersionAvailable -> {
                        // The hard dialog is reached only when a newer version also exists. A
                        // minimum above currentVersion alone does not force it.
                        if (isHardUpdateRequired) {
                            // Show hard update dialog
                            showHardUpdateDialog(model.currentVersion)
                        } else {
                            // Show soft update dialog
                            showSoftUpdateDialog(model.currentVersion, Strings.later)
                        }
                    }
                    else -> {
                        // With no newer version, any update dialog still showing is closed and the
                        // launch continues.
                        dismissUpdateDialogsAndProceed()
                    }
                }
            }
        }
    }

    private fun hasItems(list: List<GenderModel?>?): Boolean {
        return if (list == null) {
            false
        } else !list.isEmpty()
    }

    private fun killApp()
    {
        // Ends the process at once. Neither finish nor onDestroy runs, so the companion flags are
        // not reset.
        Process.killProcess(Process.myPid());
    }
}
