package app.payment.selector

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
class PaymentMethodsDialogTest {

    /** The screen turns (the activity recreated) while the chooser is shown: the framework builds it again, with its view. */
    @Test
    fun theChooserShownWhenTheScreenTurnsIsBuiltAgain() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ThemeManager.loadAppTheme(screen.get())   // as the app does at its start
        PaymentMethodsDialog(screen.get()).showDialog(screen.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = screen.get().supportFragmentManager.fragments.filterIsInstance<PaymentMethodsDialog>().single()
        assertTrue(chooser.view is PaymentMethodView && chooser.dialog!!.isShowing)
    }
}
