/*
 * Builds the fixture the wallet tests share: a local Backend, a FragmentActivity, the core
 * managers, a signed-in account and the discovered server configs, all set up in the constructor.
 * The steps there run in a fixed order. The server property is set first so that discovery asks
 * this Backend, and discovery has to finish before extraUrl is read from the saved API config and
 * the wallet provider is set up. viewModel hands out wallet view models from the factory that
 * WalletInitProvider's component injects, and await polls a LiveData until it holds a settled
 * Result.
 */
package co.garriren.city.wallet

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManager
import app.locale.ThemeManager
import app.api.model.ApiConfigListResponse
import app.callbacks2.BaseCallback
import backend.Backend
import co.garriren.core.ApiConnector
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.NewPasswordFragment
import co.garriren.core.KakManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import result2.Result

/** A signed-in user's app with the wallet module started (its provider, API config pointing at the backend). */
class WalletUser {
    val backend: Backend = Backend.start()
    val screen = Robolectric.buildActivity(FragmentActivity::class.java)
    val activity: FragmentActivity

    init {
        System.setProperty("garriren.server", backend.url())
        Robolectric.setupContentProvider(co.garriren.city.presentation.base.utils.CityProvider::class.java)   // build settings, as at the app's start
        activity = screen.setup().get()
        KakManager.initialize(activity.application, FragmentActivity::class.java, "", null)
        ThemeManager.loadAppTheme(activity)   // as the app's start does
        app.ui.style.UiUtils.getInstance(activity.application)
        // nanoTime gives each user a distinct token. For example, token wallet-123 is stored in
        // backend.sessions as belonging to user-wallet-123, and then saved as the credentials, so
        // the backend can resolve this user's requests.
        val token = "wallet-" + System.nanoTime()
        backend.sessions[token] = "user-$token"
        AccountManager.getInstance().saveActiveAccount("user-$token", "")
        AccountManager.getInstance().updateCredentials("AUTH_HEADER", "{\"token\":\"$token\",\"identificationCode\":\"1\"}")
        // The city app's server discovery (as its splash runs it): the API and file server addresses.
        var discovered = false
        ApiConnector.create().initBuilder(activity.application).setListener(object : BaseCallback() {
            override fun onEvent(response: ApiConfigListResponse) { AccountManager.getInstance().saveApiConfigs(response); discovered = true }
            override fun onReady() {}
        }).setServices(ApiConnector.ServiceType2.API, ApiConnector.ServiceType2.FILE).setVersion("2.2.11.android.pro.city").start()
        val until = System.currentTimeMillis() + 10_000
        // Polls the main looper every 10 ms for at most 10 s. If discovery never answers, the loop
        // just ends without failing, and the config read below happens anyway.
        while (!discovered && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        WalletInitProvider.extraUrl = AccountManager.getInstance().getApiConfig(ApiConnector.ServiceType2.API).url
        Robolectric.setupContentProvider(WalletInitProvider::class.java)
    }

    /** A wallet screen's view model, from the factory the wallet's component injects into its screens. */
    fun <T : ViewModel> viewModel(type: Class<T>): T {
        // A NewPasswordFragment used only as an injection target: the component fills its factory
        // field, and the fragment is never added to the activity.
        val screen = NewPasswordFragment(closeParentFragment = {})
        WalletInitProvider.getAppComponent().injectNewPassword(screen)
        // The provider is scoped to the activity, so asking twice for the same type on one
        // WalletUser returns the same view model instance.
        return ViewModelProvider(activity, screen.factory.get()).get(type)
    }

    /**
     * Returns as soon as the value is neither null nor Loading. Otherwise it returns after 10 s
     * with whatever the value is then, which can still be null or Loading, so callers check or
     * cast the result themselves.
     */
    fun <T> await(data: LiveData<Result<T>>): Result<T>? {
        val until = System.currentTimeMillis() + 10_000
        while ((data.value == null || data.value === Result.Loading) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        return data.value
    }
}
