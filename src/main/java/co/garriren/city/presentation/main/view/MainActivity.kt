/*
 * Hosts the app's main screen and picks whether the login or home fragment fills the main
 * container at startup, based on stored user and session state. For returning users it may also
 * fetch a what's-new list once and show it as a bottom sheet. It turns a logout request into a
 * session reset and a restart through SplashActivity. It relays activity results, permission
 * results, intent extras and deep links to other components over the default EventBus, and it
 * reacts to EventBus events on the main thread. It also installs a global RxJava error handler
 * that ignores I/O and interrupt errors and hands programming errors to the thread's uncaught
 * exception handler.
 */
package co.garriren.city.presentation.main.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.home.view.HomeFragment
import co.garriren.city.presentation.login.view.LoginFragment
import co.garriren.city.presentation.splash.view.SplashActivity
import co.garriren.core.KakManager
import com.google.firebase.analytics.FirebaseAnalytics
import base.BaseActivity
import dagger.android.AndroidInjection
import dagger.android.HasAndroidInjector
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import app.cache.AccountStore
import app.device.ErrorReporter
import app.image.ReportParams
import app.locale.LanguageManager
import app.model2.CityEvent
import app.model2.LanguageChangedEvent
import events.DeepLinkEvent
import app.model2.RegistrationCompleteEvent
import app.model2.ServiceData
import app.support.AppConfig
import app.support.PreferencesStore
import resources.ResourceIds
import app.ui.style.UiUtils
import app.injection.viewmodel.ViewModelFactory as ProviderViewModelFactory
import app.di.store.LogoutViewModel
import app.di.store.NewFeaturesViewModel
import deeplink.DeepLinkRouter
import java.net.UnknownHostException
import javax.inject.Inject
import newfeatures.NewFeaturesBottomSheet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import base.BaseFragment
import newfeatures.NewFeaturesListener

class MainActivity : BaseActivity(), HasAndroidInjector {

    /**
     * The fragment that gets first chance at back presses. It is set only when a login or home
     * replace transaction is actually committed.
     */
    private var currentFragment: BaseFragment? = null

    @Inject
    lateinit var newFeaturesViewModelFactory: ProviderViewModelFactory
    private lateinit var newFeaturesViewModel: NewFeaturesViewModel

    @Inject
    lateinit var logoutUserViewModelFactory: ProviderViewModelFactory
    private lateinit var logoutUserViewModel: LogoutViewModel

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    /**
     * Dagger's injection for fragments hosted here goes through this injector.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped with the locale from LanguageManager before anything else
        // reads resources. A LanguageChangedEvent restarts through SplashActivity so this wrapping
        // runs again.
        val context = LanguageManager.applyLocale(newBase)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the @Inject factories and analytics are set
        // before any restored fragment or observer can use them.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        UiUtils.setLayoutDirectionByLocale(findViewById<ConstraintLayout>(ResourceIds.rootContainer))

        // Initialize ViewModels
        initViewModels()

        // Observe ViewModel LiveData
        observeNewFeatures()
        // Both observers are attached before navigateOnStartup, which may start the new-features
        // load whose result the first observer handles.
        observeLogoutState()

        // Initialize Main Navigation
        navigateOnStartup()

        // The Rx error handler is global through RxJavaPlugins. Each MainActivity creation
        // replaces the handler, and the lambda captures nothing from this activity.
        setupRxErrorHandler()
    }

    override fun onResume() {
        super.onResume()
        // Extras are read on every resume, not just in onCreate. handleIntentData removes them
        // after use, so the same payload is not posted again on the next resume.
        handleIntentData()
    }

    override fun onStart() {
        super.onStart()
        // Registering before the post lets this activity's own subscribers receive the
        // DeepLinkEvent. The isRegistered guard covers repeated onStart calls, since EventBus
        // rejects double registration.
        registerEventBus()
        EventBus.getDefault().post(DeepLinkEvent())
    }

    override fun onDestroy() {
        // The subscription lives from onStart to onDestroy, so the @Subscribe methods below still
        // run while the activity is stopped.
        unregisterEventBus()
        SplashActivity.mainOpened = false
        SplashActivity.servicesInitialized = false
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets the onResume that follows handle the new intent's
        // extras instead of the old ones.
        setIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are rebroadcast on EventBus so subscribers elsewhere can receive them.
        EventBus.getDefault().post(CityEventHandler.ActivityResultEvent(requestCode, resultCode, data))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EventBus.getDefault().post(CityEventHandler.PermissionsResultEvent(requestCode, permissions, grantResults))
    }

    override fun onBackPressed() {
        // A fragment that returns true has consumed the back press. A false result, or no current
        // fragment, finishes the activity.
        if (currentFragment?.onBackPressed() != true) {
            finish()
        }
    }

    private fun initViewModels() {
        // Both view models are scoped to this activity. The provider returns the same instances
        // after a configuration change, so results they already hold are redelivered to the
        // observers.
        newFeaturesViewModel = ViewModelProvider(this, newFeaturesViewModelFactory)
            .get(NewFeaturesViewModel::class.java)
        logoutUserViewModel = ViewModelProvider(this, logoutUserViewModelFactory)
            .get(LogoutViewModel::class.java)
    }

    private fun observeNewFeatures() {
        newFeaturesViewModel.newFeaturesState.observe(this) { result ->
            when (result.status) {
                Result.Status.LOADED -> {
                    // The payload is cast unchecked to a list of strings. All other statuses are
                    // ignored.
                    showNewFeaturesDialog(result.data as List<String>?)
                }
                else -> {
                }
            }
        }
    }

    private fun observeLogoutState() {
        logoutUserViewModel.logoutState.observe(this) { result ->
            when (result.status) {
                Result.Status.LOADED -> {
                    // A successful logout and an expired token both lead to the same local session
                    // reset and restart.
                    performLogout()
                }
                Result.Status.EXPIRED_TOKEN -> {
                    performLogout()
                }
                Result.Status.ERROR -> {
                    // On failure the user stays signed in. A CityEvent is posted so other
                    // components can react.
                    Toast.makeText(this, Strings.logout_failure, Toast.LENGTH_LONG).show()
                    EventBus.getDefault().post(CityEvent())
                }
                else -> {
                }
            }
        }
    }

    private fun navigateOnStartup() {
        UiUtils.applyTheme(this, this, false)
        // Startup trace: a new user gets the login screen. A returning user who is not read-only
        // but has an empty getFullName or getRegionId also gets login, and the early return skips
        // the features fetch. Any other returning user gets the home screen, plus a features fetch
        // unless it was already shown.
        val isNewUser = PreferencesStore.instance.isNewUser(this)
        if (isNewUser) {
            showLoginFragment()
        } else {
            val token = KakManager.getFullName()
            val selectedCityId = KakManager.getRegionId()

            if (KakManager.isReadOnly()) {
                // read-only sessions go straight on to the home screen
            } else if (token.isNullOrEmpty() || selectedCityId.isNullOrEmpty()) {
                showLoginFragment()
                return
            }

            if (!isNewFeaturesShown()) {
                fetchNewFeatures()
            }
            showHomeFragment()
        }
    }

    private fun isNewFeaturesShown(): Boolean {
        val settings = getSharedPreferences("city", Context.MODE_PRIVATE)
        // This shares the "city" preferences file and the "isNewFeaturesShowed" key with
        // markNewFeaturesShown. Nothing in this class sets the flag back to false.
        return settings.getBoolean("isNewFeaturesShowed", false)
    }

    private fun markNewFeaturesShown() {
        val settings = getSharedPreferences("city", Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putBoolean("isNewFeaturesShowed", true)
        editor.apply()
    }

    private fun registerEventBus() {
        // The isRegistered checks make registering and unregistering idempotent, so repeated
        // onStart calls cannot double-register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun handleIntentData() {
        try {
            // The service_id plus data pair takes priority. The url extra is looked at only when
            // that pair is incomplete.
            if (intent.getStringExtra("data") != null && intent.getStringExtra("service_id") != null) {
                EventBus.getDefault().post(
                    ServiceData(
                        intent.getStringExtra("service_id")!!,
                        intent.getStringExtra("data")
                    )
                )
                intent.removeExtra("data")
                intent.removeExtra("service_id")
            } else if (intent.getStringExtra("url") != null) {
                val url = Uri.parse(intent.getStringExtra("url"))
                // After routing, a DeepLinkEvent is posted so subscribers can pick up the routed
                // link, as onStart also does.
                DeepLinkRouter.route(url)
                EventBus.getDefault().post(DeepLinkEvent())
                intent.removeExtra("url")
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    // Network and interrupt errors are ignored; programming errors go to the thread's uncaught exception handler
    private fun setupRxErrorHandler() {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { throwable ->
            if (throwable is UnknownHostException || throwable is io.reactivex.exceptions.OnErrorNotImplementedException) {
                // Logging here does not return, so these types still reach the checks below. For
                // example, an UnknownHostException is an IOException and stops at the IOException
                // check.
                throwable.message?.let { Log.e("rx_error", it) }

            }
            // UndeliverableException is unwrapped before the type checks below, so its cause goes
            // to the thread's uncaught handler unless that cause is an IOException.
            if (throwable is io.reactivex.exceptions.UndeliverableException) {
                // Only a wrapper that has a cause is unwrapped here. An IOException cause is
                // dropped, and any other cause is passed on and handling stops.
                throwable.cause?.let {
                    if (it is java.io.IOException) {
                        return@setErrorHandler
                    }
                    Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(
                        Thread.currentThread(), it
                    )
                    return@setErrorHandler
                }
            }
            if (throwable is java.io.IOException || throwable is java.net.SocketException) {
                return@setErrorHandler
            }
            if (throwable is InterruptedException) {
                return@setErrorHandler
            }
            if (throwable is NullPointerException || throwable is IllegalArgumentException) {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(
                    Thread.currentThread(), throwable
                )
                return@setErrorHandler
            }
            if (throwable is IllegalStateException) {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(
                    Thread.currentThread(), throwable
                )
                return@setErrorHandler
            }
            if (throwable == null) {
                Log.e("rx error", "there is a rx error")
            } else {
                // Errors that match none of the checks above are only printed, not rethrown.
                throwable.printStackTrace()
            }
        }
    }

    private fun showNewFeaturesDialog(newFeatures: List<String>?) {
        // When state is already saved the dialog is skipped and the shown flag stays false. The
        // next startup of a returning user then fetches the features again.
        if (!isFinishing && !supportFragmentManager.isStateSaved) {
            val dialog = NewFeaturesBottomSheet()
            // The version name replaces each "%s" in the title, so a title such as "What's new in
            // %s" with version 2.1 reads "What's new in 2.1".
            dialog.setTitle(Strings.what_is_new_title.replace("%s", getVersionName()))
            dialog.setFeatures(newFeatures)
            dialog.setUpdateTitle(Strings.ok)
            dialog.setListener(NewFeaturesListener {
                dismissDialogSafely(dialog)
            })
            supportFragmentManager.executePendingTransactions()
            if (!dialog.isAdded) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(dialog, "NewFeaturesDialog")
                supportFragmentManager.executePendingTransactions()
                transaction.commit()
            }
            // The flag is set as soon as the dialog is committed, not when the user dismisses it.
            markNewFeaturesShown()
        }
    }

    private fun dismissDialogSafely(dialog: com.google.android.material.bottomsheet.BottomSheetDialogFragment) {
        // If state was saved between showing and tapping, the dismiss is skipped and the sheet
        // stays until the fragment manager handles it.
        if (!isFinishing && !supportFragmentManager.isStateSaved) {
            supportFragmentManager.executePendingTransactions()
            if (dialog.isAdded) {
                dialog.dismiss()
            }
        }
    }

    private fun getVersionName(): String {
        val packageManager = packageManager
        val packageName = packageName
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // The same version string is used in the dialog title and sent with the features request.
        return packageInfo.versionName
    }

    private fun fetchNewFeatures() {
        newFeaturesViewModel.loadNewFeatures(getVersionName(), ReportParams.buildParams(this))
    }

    private fun showLoginFragment() {
        // Like showHomeFragment, this replaces whatever occupies the main_activity container. When
        // the activity is finishing or its state is saved, nothing is committed and
        // currentFragment keeps its previous value.
        if (!isFinishing && !supportFragmentManager.isStateSaved) {
            val loginFragment = LoginFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.main_activity, loginFragment,
                LoginFragment::class.java.toString()
            )
            transaction.commit()
            currentFragment = loginFragment
        }
    }

    private fun showHomeFragment() {
        if (!isFinishing && !supportFragmentManager.isStateSaved) {
            val homeFragment = HomeFragment.newInstance()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.main_activity, homeFragment,
                HomeFragment.getScreenTag()
            )
            transaction.commit()
            currentFragment = homeFragment
        }
    }

    // Asks the view model to log the user out
    private fun logoutUser() {
        logoutUserViewModel.logout()
    }

    // Resets the session and restarts the app from the splash screen
    private fun performLogout() {
        // The event goes out and the session is reset before the restart, while this activity is
        // still registered on EventBus.
        EventBus.getDefault().post(CityEventHandler.CityDetailRequestEvent())
        KakManager.resetSession(null, null)
        try {
            AppConfig.isOfflineMode = false
            // reset SplashActivity static values
            SplashActivity.mainOpened = false
            SplashActivity.servicesInitialized = false
            AppConfig.apiKey = "YOUR_API_KEY"
            // restartSplashActivity finishes this activity and starts the splash screen, but
            // execution continues into the account clearing below.
            restartSplashActivity()
        } catch (ex: Exception) {
            ErrorReporter.reportException(ex)
        }
        // This is a separate try block, so a failure while restarting does not skip clearing the
        // account, and the other way round.
        try {
            // clear current Account Info
            AccountStore.clear()
        } catch (ex: Exception) {
            ErrorReporter.reportException(ex)
        }
    }

    /**
     * Every subscriber here uses ThreadMode.MAIN, so it runs on the main thread whatever thread
     * posted the event. A CitySelectedEvent starts the logout request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logout(cityEvent: CityEventHandler.CitySelectedEvent) {
        logoutUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restartApp(cityInternalEvent: LanguageChangedEvent) {
        restartSplashActivity()
    }

    private fun restartSplashActivity() {
        try {
            finish()
            val startupActivityIntent = Intent(this@MainActivity, SplashActivity::class.java)
            // CLEAR_TOP with NEW_TASK brings SplashActivity to the front and clears any activities
            // above it in its task.
            startupActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(startupActivityIntent)
        } catch (ex: Exception) {
            ErrorReporter.reportException(ex)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitApp(cityEvent: CityEventHandler.CityDeletedEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun continueStartUpFromRegisterPage(cityEvent: RegistrationCompleteEvent) {
        // Registration completion ends the same way a returning user's startup does: an optional
        // features fetch, then the home screen.
        if (!isNewFeaturesShown()) {
            fetchNewFeatures()
        }
        showHomeFragment()
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    fun onBadgeRequestEvent(cityEventHandler: CityEventHandler.CityPickedEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendAnalyticFragmentTracking(event: CityEventHandler.ItemEvent) {
        val item = event.item
        // Only Fragment items are logged. For HomeFragment, SCREEN_NAME is "HomeFragment" and
        // SCREEN_CLASS is "co.garriren.city.presentation.home.view.HomeFragment".
        if (item != null && item is Fragment) {
            val bundle = Bundle()
            bundle.putString(
                FirebaseAnalytics.Param.SCREEN_NAME,
                item.javaClass.simpleName
            )
            bundle.putString(
                FirebaseAnalytics.Param.SCREEN_CLASS,
                item.javaClass.name
            )
            firebaseAnalytics.logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                bundle
            )
        }
    }
}
