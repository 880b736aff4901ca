/*
 * Tests two settings screens against an in-process backend: the help ticket form, and the security
 * screen's logout. signIn runs before each test; it starts the backend, points the auth and panel
 * urls at it and signs in with a fresh token. It leaves that token out of backend.sessions, so
 * each test chooses when the server accepts it. Host.members is a hook each test may set before
 * showing its screen, letting the host's single injector add per-test view models. The tap and
 * waitFor helpers idle the main looper so posted and background work lands before each check.
 */
package co.garriren.city.presentation

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import api.mapper.LogoutResponseMapper
import app.account.AccountManager
import app.di.store.StoreFactory
import app.executor.NamedThreadExecutor
import app.factory2.ServiceFactory
import app.injection.viewmodel.ViewModelFactory
import app.locale.ThemeManager
import app.mapper.ticket.SendTicketMapper
import app.providers.ErrorMessageMapper
import app.repository.LogoutRepositoryImpl
import app.repository.SendTicketRepositoryImpl
import app.ticket2.SendTicketViewModel
import app.usecase4.LogoutUseCase
import app.usecase4.SendTicketUseCase
import backend.Backend
import backend.ScreensRoutes
import co.garriren.city.R
import co.garriren.city.data.api.datasource.logout.feed.CloudLogoutFeedDataSource
import co.garriren.city.data.api.datasource.logout.feed.LogoutFeedDataSourceHolder
import co.garriren.city.data.api.datasource.send_ticket.CloudSendTicketDataSource
import co.garriren.city.data.api.datasource.send_ticket.SendTicketSourceHolder
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.setting.view.security.SecurityFragment
import co.garriren.city.presentation.ticket.view.SendTicketFragment
import co.garriren.core.KakManager
import co.garriren.core.kak.data.api.model.LoginModel
import com.google.gson.Gson
import concurrent.PostExecutionThread
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import factory.LogoutEntityMapper
import factory.SendTicketEntityDataMapper
import javax.inject.Provider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.events.city.CityEventHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ticket.injection.SendTicketFragmentInjector

/** Help's ticket form and Security's logout, each on a signed-in account and once when the session is gone. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class HelpAndSecurityTest {

    /** Hosts a shell screen as MainActivity does; its injector gives each screen what the app's graph gives it. */
    class Host : FragmentActivity(), HasAndroidInjector {
        /**
         * Every listed screen gets this injector's androidInjector and then whatever Host.members
         * does with it.
         */
        private val factory = Provider<AndroidInjector.Factory<*>> {
            AndroidInjector.Factory<CityBaseFragment> { AndroidInjector { it.androidInjector = injector; members(it) } }
        }
        val injector: DispatchingAndroidInjector<Any> = DispatchingAndroidInjector_Factory.newInstance(
            listOf(SendTicketFragment::class.java, SecurityFragment::class.java).associateWith { factory }, emptyMap())
        override fun androidInjector(): AndroidInjector<Any> = injector
        /**
         * The hook is kept in the companion, so the injector built with the activity reads
         * whatever a test set last. A test that doesn't set it gets the value from an earlier
         * test, or the no-op default.
         */
        companion object { var members: (Any) -> Unit = {} }
    }

    /**
     * An empty PostExecutionThread, shared by every use case this class builds.
     */
    private val thread = object : PostExecutionThread {}
    /**
     * JUnit makes a new instance for each test, so each test gets its own token and user.
     */
    private val token = "help-" + System.nanoTime()
    private val user = "user-$token"
    private lateinit var backend: Backend
    private lateinit var activity: Host

    @Before
    fun signIn() {
        backend = Backend.start()
        ServiceFactory.authUrl = backend.url()
        ServiceFactory.citypanelUrl = backend.url()
        activity = Robolectric.buildActivity(Host::class.java).setup().get()
        KakManager.initialize(activity.application, FragmentActivity::class.java, "", null)
        ThemeManager.loadAppTheme(activity)   // as the app's start does
        // The token goes into the login but not into backend.sessions, so requests with it are
        // refused until a test registers it.
        val login = Gson().fromJson("{data:{userName:'$user',mobile:'989120000001',fullName:'Sara',auth:{token:'$token'}}}", LoginModel::class.java)
        AccountManager.getInstance().onLoginSuccess(login, "1")
    }

    private fun show(fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sends a real down and up 50 ms apart instead of performClick, so the view's own touch
     * handling decides whether a click happens.
     */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
    }

    @Test
    fun aTicketFailsWithoutASessionAndReachesSupportWithOne() {
        val viewModels = ViewModelFactory(mapOf(SendTicketViewModel::class.java to Provider<ViewModel> {
            SendTicketViewModel(
                SendTicketUseCase(SendTicketRepositoryImpl(SendTicketSourceHolder(CloudSendTicketDataSource(ServiceFactory())), SendTicketEntityDataMapper()), NamedThreadExecutor(), thread),
                SendTicketMapper(), ErrorMessageMapper(activity))
        }))
        // Only SendTicketFragment gets the ticket view model; SecurityFragment gets only its
        // injector.
        Host.members = { if (it is SendTicketFragment) SendTicketFragmentInjector.injectMembers(it, viewModels) }
        show(SendTicketFragment())
        activity.findViewById<View>(R.id.borderEntryBoxTitle).findViewById<EditText>(R.id.editText).setText("Taxi fare")
        activity.findViewById<View>(R.id.borderEntryBoxDescription).findViewById<EditText>(R.id.editText).setText("I paid twice")
        val send = activity.findViewById<View>(R.id.cityButtonSendTicket)
        // The backend's shared ticket list. The read below locks on it, because requests append to
        // it from another thread.
        val tickets = ScreensRoutes.registered.tickets

        tap(send)
        // There is no session yet, so the send fails and the fail toast shows.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The ticket send fail", ShadowToast.getTextOfLatestToast())

        // Registering the session makes the same token valid, so a second tap on the unchanged
        // form succeeds.
        backend.sessions[token] = user
        tap(send)
        // Waits until the latest toast is no longer the failure text.
        waitFor { ShadowToast.getTextOfLatestToast() != "The ticket send fail" }
        assertEquals("The ticket send successful", ShadowToast.getTextOfLatestToast())
        // Takes this user's last ticket, in case other tickets share the list.
        val ticket = synchronized(tickets) { tickets.last { it["user"] == user } }
        assertEquals("Taxi fare", ticket["subject"])
        // Only the end of the issue is fixed: the ticket:: marker followed by the description.
        assertTrue(ticket["issue"]!!.endsWith("ticket::I paid twice"))
    }

    @Test
    fun logoutAsksFirstThenEndsTheSessionAndAnEndedOneStillLogsOut() {
        backend.sessions[token] = user
        val asked = mutableListOf<Any>()
        // Collects CitySelectedEvent posts. Accepting the logout dialog is expected to post
        // exactly one.
        val listener = object { @Subscribe fun on(e: CityEventHandler.CitySelectedEvent) { asked += e } }
        EventBus.getDefault().register(listener)
        val security = SecurityFragment()
        show(security)

        tap(activity.findViewById(R.id.settingItemViewLogout))
        // The confirmation is a child dialog fragment tagged LogoutDialog; the !! fails the test
        // if the logout tap did not show it.
        val dialog = security.childFragmentManager.findFragmentByTag("LogoutDialog")!!
        tap(dialog.requireView().findViewById(R.id.cityButtonAccept))
        // The listener is unregistered before the assertion, so it doesn't stay on the default bus
        // after the test.
        EventBus.getDefault().unregister(listener)
        assertEquals(1, asked.size)

        // MainActivity answers the event with LogoutViewModel.logout().
        val logout = StoreFactory.provideStore(
            LogoutUseCase(LogoutRepositoryImpl(LogoutFeedDataSourceHolder(CloudLogoutFeedDataSource(ServiceFactory())), LogoutEntityMapper()), NamedThreadExecutor(), thread),
            LogoutResponseMapper(), ErrorMessageMapper(activity))
        // Starts one logout and waits until the state leaves LOADING, then returns the status it
        // settled on, or null if none was ever set.
        fun logout(): Result.Status? {
            logout.logout()
            waitFor { logout.logoutState.value?.status != Result.Status.LOADING }
            return logout.logoutState.value?.status
        }
        // The first logout succeeds and removes the token from the backend's sessions. A second
        // logout with the same token comes back as EXPIRED_TOKEN.
        assertEquals(Result.Status.LOADED, logout())
        assertEquals(null, backend.sessions[token])
        assertEquals(Result.Status.EXPIRED_TOKEN, logout())
    }
}
