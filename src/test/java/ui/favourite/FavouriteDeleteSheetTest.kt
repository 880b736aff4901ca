package ui.favourite

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.favourite.model.FavouriteModel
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
class FavouriteDeleteSheetTest {

    /** The screen turns (the activity recreated) while the delete question is shown: the app goes on, the question closed. */
    @Test
    fun theDeleteQuestionShownWhenTheScreenTurnsCloses() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ThemeManager.loadAppTheme(screen.get())   // as the app does at its start
        FavouriteDeleteSheet(screen.get(), FavouriteModel(1, "Home", 35.7, 51.4, null, "Street")).showDialog(screen.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.fragments.none { it is FavouriteDeleteSheet })
    }
}
