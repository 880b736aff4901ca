package co.garriren.city.wallet

import android.os.Looper
import app.inject.transaction.FilterDialog
import co.garriren.city.R
import co.garriren.city.wallet.presentation.model.FilterView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The screen turns (the activity recreated) while a sheet of the wallet's history is shown: the framework builds it again, and it closes itself. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class RestoredSheetsTest {

    /** The history filter screen's choices for one filter, shown as FragmentTransactionMainFilter shows them. */
    @Test
    fun theFilterChoicesShownWhenTheScreenTurnsClose() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        FilterDialog(FilterView("type", listOf("All", "Deposit", "Withdraw")), 1) {}.show(user.activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.activity.supportFragmentManager.fragments.any { it is FilterDialog })

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is FilterDialog })
    }
}
