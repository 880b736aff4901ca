package co.garriren.city.presentation

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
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

/** The profile-completion wizard of a new account: its name step refuses an empty name and passes a typed one to the region step. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class LoginWizardTest {

    /** Hosts LoginFragment as MainActivity does, injecting the shell's screens (their injector only). */
    class Host : FragmentActivity(), HasAndroidInjector {
        private val factory = Provider<AndroidInjector.Factory<*>> {
            AndroidInjector.Factory<CityBaseFragment> { AndroidInjector { it.androidInjector = injector } }
        }
        val injector: DispatchingAndroidInjector<Any> = DispatchingAndroidInjector_Factory.newInstance(
            listOf(LoginFragment::class.java, NameFragment::class.java, RegionFragment::class.java).associateWith { factory }, emptyMap())
        override fun androidInjector(): AndroidInjector<Any> = injector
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
        assertFalse(button.isEnabled)
        entry.setText("Sara")
        entry.setText("")
        assertFalse(button.isEnabled)
        tap(button)
        assertTrue(title.isShown)

        entry.setText("Sara Karimi")
        assertTrue(button.isEnabled)
        tap(button)
        val step = login.getNavigator().currentFragment!!
        assertTrue(step is RegionFragment)
        assertEquals("Sara Karimi", step.requireView().findViewById<TextView>(R.id.textViewFullName).text.toString())
        assertEquals("step 2 of 2", step.requireView().findViewById<TextView>(R.id.textViewTip).text.toString())
    }
}
