/*
 * Runs the profile-completion wizard inside LoginFragment under Robolectric. The first test needs
 * no server: it checks the name step's continue button and the handoff to the region step. The
 * second starts a backend for the area and city lists, builds the areas and cities view models and
 * injects them through Host.members into the two picker screens. It then walks from the region
 * step into the city picker, switches area, searches and picks. The current step is always read
 * from the login fragment's navigator after each tap.
 */
package co.garriren.city.presentation

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.di.selectcity.SelectCityRegionInjector
import app.executor.NamedThreadExecutor
import app.factory.AreaRegionMapper
import app.factory.CityRegionMapper
import app.factory2.ServiceFactory
import app.injection.viewmodel.ViewModelFactory
import app.presentation.area.AreasViewModel
import app.presentation.area.CityViewModel
import app.providers.ErrorMessageMapper
import app.repository.AreasRepositoryImpl
import app.repository.CityRepositoryImpl
import app.usecase4.ConfigStore
import app.usecase4.Repository
import backend.Backend
import co.garriren.city.data.api.datasource.area.city.CityFeedHolder
import co.garriren.city.data.api.datasource.area.city.CloudCityFeedDataSource
import co.garriren.city.data.api.datasource.area.country.CloudCountryFeedDataSource
import co.garriren.city.data.api.datasource.area.country.CountryFeedHolder
import co.garriren.city.presentation.profile.profile.view.region.select_city.SelectCityRegionFragment
import co.garriren.city.presentation.profile.profile.view.region.select_area.SelectAreaRegionFragment
import app.inject.selectarea.SelectAreaRegionFragmentInjector
import co.garriren.kubase.lib.view.component.EntryBoxSearch
import concurrent.PostExecutionThread
import factory.AreasEntityMapper
import factory.CityEntityMapper
import co.garriren.city.R
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.login.view.LoginFragment
import co.garriren.city.presentation.login.view.change_name.NameFragment
import co.garriren.city.presentation.login.view.select_region.RegionFragment
import app.locale.ThemeManager
import co.garriren.core.KakManager
import co.garriren.kubase.lib.view.component.EntryBox
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The profile-completion wizard: its name step refuses an empty name and passes a typed one to the region step; the region step's pickers list areas and their cities, search with a debounce and pick. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class LoginWizardTest {

    /** Hosts LoginFragment as MainActivity does, injecting the shell's screens (their injector only). */
    class Host : FragmentActivity(), HasAndroidInjector {
        /**
         * Each listed screen gets this injector as its androidInjector, and then whatever the
         * test's members hook adds.
         */
        private val factory = Provider<AndroidInjector.Factory<*>> {
            AndroidInjector.Factory<CityBaseFragment> { AndroidInjector { it.androidInjector = injector; members(it) } }
        }
        val injector: DispatchingAndroidInjector<Any> = DispatchingAndroidInjector_Factory.newInstance(
            listOf(LoginFragment::class.java, NameFragment::class.java, RegionFragment::class.java, SelectCityRegionFragment::class.java, SelectAreaRegionFragment::class.java)
                .associateWith { factory }, emptyMap())
        override fun androidInjector(): AndroidInjector<Any> = injector
        /** As MainActivity: back goes to the screen on top, else the activity finishes. */
        @Deprecated("as the app") override fun onBackPressed() {
            // A top screen that returns true has handled back. Anything else, including a top
            // fragment that isn't a CityBaseFragment, finishes the activity.
            if ((supportFragmentManager.fragments.lastOrNull() as? CityBaseFragment)?.onBackPressed() != true) finish()
        }
        /**
         * The hook is kept in the companion, so the injector reads whatever a test set last; the
         * default does nothing.
         */
        companion object { var members: (Any) -> Unit = {} }
    }

    /** A finger's tap (a disabled view takes it without clicking), then the posted work runs. */
    private fun tap(view: android.view.View) {
        val t = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anEmptyNameIsRefusedAndATypedOneLeadsToTheRegionStep() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        KakManager.initialize(activity.application, FragmentActivity::class.java, "", null)
        ThemeManager.loadAppTheme(activity)   // as the app's start does
        val login = LoginFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, login).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val title = activity.findViewById<TextView>(R.id.textViewTitleChangeName)
        assertEquals("What is your name?", title.text.toString())
        val entry = activity.findViewById<EntryBox>(R.id.borderEntryBox).editText
        val button = activity.findViewById<android.view.View>(R.id.cityButtonContinue)
        // The button is disabled before anything is typed, and again once a typed name is cleared.
        assertFalse(button.isEnabled)
        entry.setText("Sara")
        entry.setText("")
        assertFalse(button.isEnabled)
        // The tap lands on a disabled button and does not click, so the name step is still shown.
        tap(button)
        assertTrue(title.isShown)

        entry.setText("Sara Karimi")
        assertTrue(button.isEnabled)
        tap(button)
        // The navigator's current fragment is now the region step. It shows the typed name and
        // that it is step 2 of 2.
        val step = login.getNavigator().currentFragment!!
        assertTrue(step is RegionFragment)
        assertEquals("Sara Karimi", step.requireView().findViewById<TextView>(R.id.textViewFullName).text.toString())
        assertEquals("step 2 of 2", step.requireView().findViewById<TextView>(R.id.textViewTip).text.toString())
    }

    @Test
    fun theRegionStepPicksACityFoundBySearch() {
        val backend = Backend.start()
        // Only the areas url is pointed at the backend, since the area and city lists are all this
        // test fetches.
        ServiceFactory.areasUrl = backend.url()
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        KakManager.initialize(activity.application, FragmentActivity::class.java, "", null)
        ThemeManager.loadAppTheme(activity)
        val thread = object : PostExecutionThread {}
        val errors = ErrorMessageMapper(activity)
        // The two factories share one ErrorMessageMapper and one PostExecutionThread.
        val areas = ViewModelFactory(mapOf(AreasViewModel::class.java to Provider<ViewModel> {
            AreasViewModel(Repository(AreasRepositoryImpl(CountryFeedHolder(CloudCountryFeedDataSource(ServiceFactory())), AreasEntityMapper()), NamedThreadExecutor(), thread), AreaRegionMapper(), errors)
        }))
        val cities = ViewModelFactory(mapOf(CityViewModel::class.java to Provider<ViewModel> {
            CityViewModel(ConfigStore(CityRepositoryImpl(CityFeedHolder(CloudCityFeedDataSource(ServiceFactory())), CityEntityMapper()), NamedThreadExecutor(), thread), CityRegionMapper(), errors)
        }))
        // The city picker gets both factories, the areas one through injectNavigator and the
        // cities one as its presenter. The area picker gets only the areas factory.
        Host.members = { if (it is SelectCityRegionFragment) { SelectCityRegionInjector.injectNavigator(it, areas); SelectCityRegionInjector.injectPresenter(it, cities) }
            if (it is SelectAreaRegionFragment) SelectAreaRegionFragmentInjector.injectPresenter(it, areas) }
        val login = LoginFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, login).commitNow()
        activity.findViewById<EntryBox>(R.id.borderEntryBox).editText.setText("Sara Karimi")
        tap(activity.findViewById(R.id.cityButtonContinue))
        val region = login.getNavigator().currentFragment!!.requireView()
        // The region step's continue button stays disabled until a region is picked.
        assertFalse(region.findViewById<android.view.View>(R.id.cityButtonContinue).isEnabled)

        tap(region.findViewById(R.id.settingItemViewRegion))
        val picker = login.getNavigator().currentFragment!!
        assertTrue(picker is SelectCityRegionFragment)
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerViewRegionCity)
        // Polls for up to 3 s, advancing the main looper's clock by 20 ms and sleeping 20 ms each
        // round; advancing the clock is what lets the 500 ms search debounce fire. It returns once
        // a non-empty list has stayed the same for over 700 ms, or else the last list seen. Only
        // attached child rows are read.
        fun shown(of: RecyclerView = list): List<String> {
            val until = System.currentTimeMillis() + 3_000
            var last = emptyList<String>(); var since = System.currentTimeMillis()
            while (System.currentTimeMillis() < until) {   // until the list stays the same for 700 ms (past the 500 ms debounce)
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(20)
                val now = (0 until of.childCount).map { of.getChildAt(it).findViewById<TextView>(R.id.textViewTitle).text.toString() }
                if (now != last) { last = now; since = System.currentTimeMillis() } else if (now.isNotEmpty() && System.currentTimeMillis() - since > 700) break
            }
            return last
        }
        // Before any area is chosen, the list holds these five cities.
        assertEquals(listOf("Tehran", "Sanandaj", "Kermanshah", "Tabriz", "Shiraz"), shown())
        val search = picker.requireView().findViewById<EntryBoxSearch>(R.id.entryBoxSearchCityRegion)
        // Tapping the search box's prefix opens the area picker on the navigator.
        tap(search.prefixContainer)   // the area picker
        val areaList = login.getNavigator().currentFragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewAreaRegion)
        assertEquals(listOf("Iran", "Iraq"), shown(areaList))
        // Picking the second area, Iraq, returns to the city picker. The prefix now shows Iraq and
        // the list holds Iraq's cities.
        tap(areaList.getChildAt(1))
        assertTrue(login.getNavigator().currentFragment is SelectCityRegionFragment)
        assertEquals("Iraq", search.titleView.text.toString())
        assertEquals(listOf("Erbil", "Sulaymaniyah", "Baghdad"), shown())
        // The lowercase query bag narrows the list to Baghdad; shown waits past the debounce
        // before reading it.
        search.editText.setText("bag")
        assertEquals(listOf("Baghdad"), shown())

        // Picking the only city returns to the region step, which shows it and enables continue.
        tap(list.getChildAt(0))
        assertTrue(login.getNavigator().currentFragment is RegionFragment)
        assertEquals("Baghdad", region.findViewById<android.view.View>(R.id.settingItemViewRegion).findViewById<TextView>(R.id.textViewTitle).text.toString())
        assertTrue(region.findViewById<android.view.View>(R.id.cityButtonContinue).isEnabled)
    }
}
