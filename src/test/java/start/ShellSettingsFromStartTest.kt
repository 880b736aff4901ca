/*
 * Opens the menu's settings and checks that Security's toolbar back returns to them. pick() opens
 * a row's choice sheet, waits until the wanted position is laid out and presses it. Choosing the
 * notification modes updates the row's secondary text and the stored preference. Choosing a
 * language finishes the activity and restarts the app through the Splash. The new settings screen
 * must then show a different language.
 */
package start

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.support.PreferencesStore
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.setting.view.SettingCityFragment
import co.garriren.city.presentation.splash.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The menu's settings. */
class ShellSettingsFromStartTest : ShellStart() {

    @Test
    fun settingsKeepTheNotificationModeAndALanguageChangeRestartsTheApp() {
        val home = home("+989120000403")
        tap(shown(home, "settingItemView"))
        val settings = top(home) as SettingCityFragment
        // Security's toolbar back, touched at its place, goes back to the settings
        tap(settings.requireView().child("settingItemViewSecurity"))
        pressBack(home, top(home)!!.requireView().child("imageViewBack"), "shell-security.png")
        assertTrue(top(home) is SettingCityFragment)
        val row = settings.requireView().child("settingItemViewNotifications")
        // The sheet's list may not be laid out yet, so the holder at the position is awaited
        // before it is pressed.
        fun pick(row: View, position: Int) {
            tap(row)
            val list = sheet(settings).child("recyclerView") as RecyclerView
            waitFor { list.findViewHolderForAdapterPosition(position) != null }
            // A screenshot is taken only when the third entry is being chosen.
            if (position == 2) StartProgram.save(home, "shell-notifications-sheet.png", list.rootView)
            StartProgram.press(list.findViewHolderForAdapterPosition(position)!!.itemView)   // a touch at the row's place
        }
        pick(row, 1)
        assertEquals(Strings.show_sender_only, row.text("textViewSecondary"))
        pick(row, 2)
        assertEquals(Strings.hide_sender_content, row.text("textViewSecondary"))
        // The mode is stored under its own string value, not the label shown on screen.
        assertEquals("Hide_Sender_And_Content", PreferencesStore.getNotificationDisplaySetting(app))

        val language = settings.requireView().child("settingItemViewLanguage")
        // The language label is captured before the change, so the restarted screen can be
        // compared with it.
        val before = language.text("textViewSecondary")
        pick(language, 1)
        waitFor { home.isFinishing }
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        StartProgram.start(splash)
        var main: Intent? = null
        // The Splash starts the main activity itself. That intent is captured and started by hand.
        waitFor { shadowOf(app).nextStartedActivity?.also { main = it } != null }
        val again = StartProgram.start(main!!).get()
        StartProgram.settle()
        tap(shown(again, "settingItemView"))
        assertNotEquals(before, top(again)!!.requireView().child("settingItemViewLanguage").text("textViewSecondary"))
        pressBack(again, top(again)!!.requireView().child("imageViewBack"), "shell-settings.png")   // the settings' toolbar back leaves them
        assertFalse(top(again) is SettingCityFragment)
    }
}
