/*
 * Covers the settings screen and the language, theme and language-list helpers behind it. The
 * first test hosts SettingCityFragment in Host, opens the notification sheet by clicking its row
 * and clicks list items by adapter position. It checks both the stored preference and the row's
 * secondary text. The other tests call LanguageManager, ThemeManager and RetrofitClient directly.
 * The language tests restore the previous locale or clear the server property in finally blocks,
 * so later tests start from the same state.
 */
package co.garriren.city.presentation

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.locale.LanguageManager
import app.locale.ThemeManager
import app.model5.CountryData
import app.support.PreferencesStore
import backend.Backend
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.setting.view.SettingCityFragment
import co.garriren.core.KakManager
import co.garriren.core.ServerAddress
import co.garriren.core.theme.data.api.model.BaseApiConfig
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import defaults.LanguageDefaults
import java.util.Locale
import javax.inject.Provider
import language.LanguagesApi
import language.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Settings: the notification display mode picked in its sheet is saved and shown on the settings row; a language picked is applied; the language list loaded through the pinned client. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class SettingCityTest {

    /**
     * Unlike the profile test's host, there is no presenter to inject. The factory only hands the
     * fragment this same injector back.
     */
    class Host : FragmentActivity(), HasAndroidInjector {
        /**
         * Only SettingCityFragment has a factory entry.
         */
        val injector: DispatchingAndroidInjector<Any> = DispatchingAndroidInjector_Factory.newInstance(
            mapOf(SettingCityFragment::class.java to Provider<AndroidInjector.Factory<*>> {
                AndroidInjector.Factory<CityBaseFragment> { AndroidInjector { it.androidInjector = injector } }
            }), emptyMap())
        override fun androidInjector(): AndroidInjector<Any> = injector
    }

    @Test
    fun theNotificationModePickedIsSavedAndShown() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        KakManager.initialize(activity.application, FragmentActivity::class.java, "", null)
        app.locale.LanguageManager.init(activity.application); ThemeManager.loadAppTheme(activity)   // as App does
        val screen = SettingCityFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val row = activity.findViewById<View>(R.id.settingItemViewNotifications)
        fun shown() = row.findViewById<TextView>(R.id.textViewSecondary).text.toString()
        // Before any pick, the row's secondary text shows the show-sender-content label.
        assertEquals(Strings.show_sender_content, shown())

        // Clicks the row to open the sheet and then clicks the item at position. The sheet is
        // taken as the screen's newest child fragment.
        fun pick(position: Int) {
            row.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val list = screen.childFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // Until it is measured and laid out, the RecyclerView has no bound holders and
            // findViewHolderForAdapterPosition would return null. The exact 320 by 480 box gives
            // room for the positions picked.
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 320, 480)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Position 1 stores Show_Sender_Only and position 2 stores Hide_Sender_And_Content. After
        // each pick, the stored value and the row label are checked together.
        pick(1)
        assertEquals("Show_Sender_Only", PreferencesStore.getNotificationDisplaySetting(activity))
        assertEquals(Strings.show_sender_only, shown())
        pick(2)
        assertEquals("Hide_Sender_And_Content", PreferencesStore.getNotificationDisplaySetting(activity))
        assertEquals(Strings.hide_sender_content, shown())
    }

    @Test
    fun aLanguageSavedWithoutDirectionIsApplied() {
        val application = RuntimeEnvironment.getApplication()
        LanguageManager.init(application)
        // The current default is kept because the finally block resets it, along with the default
        // language, however the assertions end.
        val before = Locale.getDefault()
        try {
            // a language row whose server data has no direction, saved as the settings' pick saves it
            val context = LanguageManager.saveLanguageSettings(CountryData("fa", null, "Persian", "IR", "", ArrayList()))
            // Both the context returned by the save and a fresh applyLocale on the application
            // must report the saved language.
            assertEquals("fa", context.resources.configuration.locales[0].language)
            assertEquals("fa", LanguageManager.applyLocale(application).resources.configuration.locales[0].language)   // the next screen's
        } finally {
            LanguageManager.saveLanguageSettings(LanguageDefaults.defaultLanguage)
            Locale.setDefault(before)
        }
    }

    @Test
    fun aThemeIsReadBeforeTheAppThemeIsLoaded() {
        LanguageManager.init(RuntimeEnvironment.getApplication())
        // Clearing the singleton makes getTheme run with no loaded theme. The test only requires a
        // non-null result.
        ThemeManager.instance = null   // no screen has loaded the app theme yet
        assertNotNull(ThemeManager.getTheme())
    }

    @Test
    fun theLanguageListLoadsThroughAClientPinnedToItsServersHost() {
        // The property points at the local backend for the request below. The finally block clears
        // it so later tests start without it.
        val backend = Backend.start()
        System.setProperty(ServerAddress.PROPERTY, backend.url())
        try {
            // as Splash hands it: the auth server's address with its path, and its certificate pins
            val config = BaseApiConfig("https://login.portal.example/api/", "", listOf("sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg="))
            // The pin is looked up by bare host name and exactly one must match. So the pin is
            // registered under the host taken from the config's address, without its scheme or
            // path.
            assertEquals(1, RetrofitClient.buildHttpClient(true, config, "").certificatePinner.findMatchingPins("login.portal.example").size)
            // execute() runs the request synchronously on the test thread. A null body fails the
            // test at the !! before the emptiness check.
            val answer = RetrofitClient.createRetrofit(true, config, "").create(LanguagesApi::class.java).getLanguages(1, "kbk_city", "json").execute()
            assertTrue(answer.body()!!.languages.isNotEmpty())
        } finally {
            System.clearProperty(ServerAddress.PROPERTY)
        }
    }
}
