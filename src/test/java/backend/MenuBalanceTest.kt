/*
 * Checks the wallet balance the menu shows, against a local backend. The test points
 * ServiceFactory's auth URL at that backend, registers a session token for a new user and saves
 * the token as the account's credentials. It then builds the wallet-info chain by hand: cloud data
 * source, repository, use case and view model. Each load polls the view model's uiState until it
 * leaves LOADING. The first load gives the starting balance. Writing 1250 straight into the
 * backend's wallet map gives 12.50 USD, and removing the session makes the load end in ERROR.
 */
package backend

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.account.AccountManager
import app.di2.ServiceFactory as WalletInfoViewModelFactory
import app.executor.NamedThreadExecutor
import app.factory2.ServiceFactory
import app.providers.ErrorMessageMapper
import app.repository.WalletInfoRepositoryImpl
import app.target.di.WalletInfoMapper
import app.usecase4.WalletInfoUseCase
import co.garriren.city.data.api.datasource.profile.card.CloudWalletInfoDataSource
import co.garriren.city.data.api.datasource.profile.card.WalletInfoDataSourceHolder
import co.garriren.city.presentation.base.utils.Result
import co.garriren.core.KakManager
import concurrent.PostExecutionThread
import factory.WalletInfoEntityDataMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** (In package backend to set a balance on WalletRoutes directly.) The menu's balance line: the signed-in user's wallet total from api/walletInfo, an error when signed out. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class MenuBalanceTest {

    @Test
    fun menuShowsTheWalletBalanceAndAnErrorWhenSignedOut() {
        val backend = Backend.start()
        ServiceFactory.authUrl = backend.url()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KakManager.initialize(activity.application, FragmentActivity::class.java, "", null)
        // The nanoTime suffix keeps this run's token and user distinct from any others registered
        // in the same backend.
        val token = "menu-" + System.nanoTime()
        val user = "user-$token"
        // Mapping the token to the user on the backend lets this user's requests authenticate;
        // removing the entry at the end produces the error case.
        backend.sessions[token] = user
        AccountManager.getInstance().saveActiveAccount(user, "")
        // The token in this credentials JSON is the one just registered in backend.sessions.
        AccountManager.getInstance().updateCredentials("AUTH_HEADER", "{\"token\":\"$token\",\"identificationCode\":\"1\"}")

        val useCase = WalletInfoUseCase(
            WalletInfoRepositoryImpl(WalletInfoDataSourceHolder(CloudWalletInfoDataSource(ServiceFactory())), WalletInfoEntityDataMapper()),
            NamedThreadExecutor(), object : PostExecutionThread {})
        val viewModel = WalletInfoViewModelFactory.newInstance(useCase, WalletInfoMapper(), ErrorMessageMapper(activity))
        // load() starts a fetch, then idles the main looper every 10 ms until the state leaves
        // LOADING. If 10 s pass first, it returns the state as it stands, which may still be
        // LOADING.
        fun load(): Result<wallet.WalletData>? {
            viewModel.loadWalletInfo("{}")
            val until = System.currentTimeMillis() + 10_000
            while (viewModel.uiState.value?.status == Result.Status.LOADING && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
            }
            return viewModel.uiState.value
        }

        assertEquals("0.00 USD", load()?.data?.balance?.let { "${it.amount} ${it.currency}" })
        // Locks the same map the backend uses and stores 1250 in minor units on the first account.
        // The next load must show 1250 / 100, written as 12.50 USD.
        synchronized(WalletRoutes.WALLETS) { WalletRoutes.WALLETS[user]!!.accounts[0].amount = 1250 }
        assertEquals("12.50 USD", load()?.data?.balance?.let { "${it.amount} ${it.currency}" })

        backend.sessions.remove(token)
        // Once the session is removed, the same request no longer maps to a user, and the load
        // must end in ERROR.
        assertEquals(Result.Status.ERROR, load()?.status)
    }
}
