/*
 * Drives the profile screen end to end under Robolectric against a local backend. The test starts
 * the backend, seeds a profile and a session for a fresh token, and runs the server discovery and
 * sign-in that the app normally runs. It then adds ProfileFragment to a Host activity whose
 * injector supplies its presenter and gender view model. Each edit goes through the real bottom
 * sheet: tap the row, type, tap save. The test then polls the rendered row and reads the seeded
 * JsonObject, which the backend writes into. Server URLs and the session must exist before
 * discovery, and discovery and login must finish before the fragment is shown.
 */
package co.garriren.city.presentation

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.account.AccountManager
import app.executor.NamedThreadExecutor
import app.factory2.ServiceFactory
import app.injection.viewmodel.ViewModelFactory
import app.locale.ThemeManager
import app.presentation.gender.GendersViewModel
import app.profile.injection.ProfileInjector
import app.providers.ErrorMessageMapper
import backend.Backend
import backend.CityRoutes
import co.garriren.city.R
import co.garriren.city.data.api.datasource.gender.CloudGenderFeedDataSource
import co.garriren.city.data.api.datasource.gender.GenderFeedHolder
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.core.KakManager
import co.garriren.core.kak.data.api.model.LoginModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import concurrent.PostExecutionThread
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The profile screen: a changed full name and bio reach the account on the server and show on screen; an empty name can't be saved. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class ProfileTest {

    /** Hosts ProfileFragment as MainActivity does, with the gender view model the app's graph gives it. */
    class Host : FragmentActivity(), HasAndroidInjector {
        /**
         * Only ProfileFragment has an entry. Its factory sets the fragment's androidInjector back
         * to this same dispatcher and then injects the presenter with the genders factory.
         */
        val injector: DispatchingAndroidInjector<Any> = DispatchingAndroidInjector_Factory.newInstance(
            mapOf(ProfileFragment::class.java to Provider<AndroidInjector.Factory<*>> {
                // The factory is typed to CityBaseFragment, but the map key means it only receives
                // ProfileFragment, so the cast holds.
                AndroidInjector.Factory<CityBaseFragment> { AndroidInjector { it.androidInjector = injector; ProfileInjector.injectPresenter(it as ProfileFragment, genders) } }
            }), emptyMap())
        /**
         * Dagger-android finds this through HasAndroidInjector when the fragment injects itself on
         * attach.
         */
        override fun androidInjector(): AndroidInjector<Any> = injector
        /**
         * This is read only when the fragment is injected, after construction has finished, so
         * declaring it below injector does no harm. Each request builds a fresh GendersViewModel
         * wired down to the cloud gender data source through a new ServiceFactory.
         */
        private val genders = ViewModelFactory(mapOf(GendersViewModel::class.java to Provider<ViewModel> {
            GendersViewModel(app.usecase4.CurrencyDao(app.repository.GenderRepositoryImpl(GenderFeedHolder(CloudGenderFeedDataSource(ServiceFactory())), factory.GenderEntityMapper()),
                NamedThreadExecutor(), object : PostExecutionThread {}), app.mapper5.ResponseMapper(), ErrorMessageMapper(this))
        }))
    }

    /**
     * Sends a down event and then an up event 50 ms later at (1,1), so the view's click handling
     * fires as it would for a finger. It then drains the main looper so the click's posted work
     * runs before the caller continues.
     */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls done for up to 10 seconds, idling the main looper each round so results posted from
     * background threads get delivered. On timeout it returns quietly and leaves the following
     * assertion to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
    }

    @Test
    fun aNewNameAndBioReachTheAccountAndAnEmptyNameCannotBeSaved() {
        // Each run gets its own backend. The property and both ServiceFactory base URLs all point
        // at it before anything reads them.
        val backend = Backend.start()
        System.setProperty("garriren.server", backend.url())
        ServiceFactory.authUrl = backend.url()
        ServiceFactory.citypanelUrl = backend.url()
        // The nanoTime-based token keeps this run's session and profile entries distinct from any
        // others in those maps.
        val token = "profile-" + System.nanoTime(); val user = "user-$token"
        val profile = JsonObject().apply { addProperty("accountId", user); addProperty("userName", user); addProperty("fullName", "Sara"); addProperty("readOnly", false) }
        CityRoutes.get().profiles[user] = profile
        backend.sessions[token] = user
        // setup() takes the activity through create, start and resume, so fragments can be
        // committed at once.
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        KakManager.initialize(activity.application, FragmentActivity::class.java, "", null)
        ThemeManager.loadAppTheme(activity); app.ui.style.UiUtils.getInstance(activity)   // as App does
        var discovered = false   // the server discovery, as the app's splash runs it
        // The discovery result arrives asynchronously. onEvent stores the configs in
        // AccountManager and sets the flag the test waits on.
        co.garriren.core.ApiConnector.create().initBuilder(activity.application).setListener(object : app.callbacks2.BaseCallback() {
            override fun onEvent(response: app.api.model.ApiConfigListResponse) { AccountManager.getInstance().saveApiConfigs(response); discovered = true }
            override fun onReady() {}
        }).setServices(co.garriren.core.ApiConnector.ServiceType2.API, co.garriren.core.ApiConnector.ServiceType2.FILE).setVersion("2.2.11.android.pro.city").start()
        waitFor { discovered }
        // Signs in as the seeded user with the token the backend holds a session for. The JSON
        // relies on Gson's lenient parsing of unquoted names and single quotes.
        AccountManager.getInstance().onLoginSuccess(Gson().fromJson("{data:{userName:'$user',mobile:'989120000002',fullName:'Sara',auth:{token:'$token'}}}", LoginModel::class.java), "1")
        val screen = ProfileFragment()
        // commitNow attaches the fragment synchronously so its views exist, and the idle lets any
        // work it posted finish before the first lookup.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Each settings row has its own textViewTitle, so the lookup is first scoped to the row's
        // id.
        fun item(id: Int) = activity.findViewById<View>(id).findViewById<TextView>(R.id.textViewTitle).text.toString()
        assertEquals("Sara", item(R.id.settingItemViewName))

        /** Opens the editor behind [id], types [text] and taps save; gives the save button's state before the tap. */
        fun edit(id: Int, text: String): Boolean {
            // The editor opens as a child fragment of the screen, and last() takes it as the most
            // recently added one.
            tap(activity.findViewById(id))
            val sheet = screen.childFragmentManager.fragments.last().requireView()
            sheet.findViewById<View>(R.id.borderEntryBox).findViewById<EditText>(R.id.editText).setText(text)
            val save = sheet.findViewById<View>(R.id.cityButtonAccept)
            // The state is read before the tap, because after a save it would no longer describe
            // the typed text.
            val enabled = save.isEnabled
            tap(save)
            return enabled
        }
        // An empty name must leave save disabled. The looper is then advanced one second so that
        // any request sent anyway would have landed before the seeded profile is checked.
        assertFalse(edit(R.id.settingItemViewName, ""))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals("Sara", profile.get("fullName").asString)

        // The return value is unused here. The save is judged by the row and by the server's copy.
        edit(R.id.settingItemViewName, "Sara Karimi")
        waitFor { item(R.id.settingItemViewName) == "Sara Karimi" }
        assertEquals("Sara Karimi", item(R.id.settingItemViewName))
        // Reading the seeded object confirms the backend stored the new name in the same
        // JsonObject placed in CityRoutes.
        assertEquals("Sara Karimi", profile.get("fullName").asString)

        edit(R.id.settingItemViewBio, "Loves the city's parks")
        waitFor { item(R.id.settingItemViewBio) == "Loves the city's parks" }
        assertEquals("Loves the city's parks", item(R.id.settingItemViewBio))
        // The seed had no bio, so this value can only have come from the save.
        assertEquals("Loves the city's parks", profile.get("bio").asString)
    }
}
