/*
 * Adds WalletHomeFragment to a WalletUser's activity and waits until a visible "USD" text appears,
 * then checks which fragments the manager holds. The accounts data comes from the Backend that
 * WalletUser starts, and the validated flag is set before the fragment is committed.
 */
package co.garriren.city.wallet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.ui.creditaccounts.view.fragment.CreditAccountsFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.RecoveryPasswordFragment
import co.garriren.city.wallet.presentation.ui.splash.view.WalletHomeFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home screen's Wallet module: WalletHomeFragment opens the accounts screen with the user's account, with no PIN prompt while no PIN is set. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class WalletHomeTest {

    @Test
    fun opensTheAccountsScreenWithTheUsersAccount() {
        val user = WalletUser()
        WalletInitProvider.isUserValidated = true   // as WalletInitializer leaves it after the app's start
        val fragments = user.activity.supportFragmentManager
        fragments.beginTransaction().add(android.R.id.content, WalletHomeFragment()).commitNow()
        val until = System.currentTimeMillis() + 15_000
        // The accounts load asynchronously, so the main looper is drained every 10 ms until a
        // shown "USD" text exists or 15 s pass. A timeout surfaces in the assertNotNull below.
        while (withText(user.activity.window.decorView, "USD") == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        assertNotNull(withText(user.activity.window.decorView, "USD"))
        // last() is the most recently added fragment, so the accounts screen sits on top of the
        // home fragment that opened it.
        assertTrue(fragments.fragments.last() is CreditAccountsFragment)
        assertFalse(fragments.fragments.any { it is RecoveryPasswordFragment })
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text exactly
     * and which isShown, meaning it and every ancestor are visible. A hidden match is skipped, and
     * a leaf view that isn't a match gives null.
     */
    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }
}
