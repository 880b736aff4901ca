package app.daypicker

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.locale.ThemeManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class DaysOfWeekDialogTest {

    /** The screen turns (the activity recreated) while the days picker is shown: the app goes on, the picker closed. */
    @Test
    fun theDaysPickerShownWhenTheScreenTurnsCloses() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ThemeManager.loadAppTheme(screen.get())   // as the app does at its start
        DaysOfWeekDialog(screen.get()).showSafely(screen.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.fragments.none { it is DaysOfWeekDialog })
    }
}
