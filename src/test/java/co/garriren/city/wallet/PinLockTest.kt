package co.garriren.city.wallet

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import app.di5.PasswordViewModel
import binding.CreatePasswordBinding
import binding.RecoveryPasswordBinding
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.ui.creditaccounts.view.fragment.CreditAccountsFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.NewPasswordFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.RecoveryPasswordFragment
import co.garriren.city.wallet.presentation.ui.splash.view.WalletHomeFragment
import creditaccounts.viewmodel.CreditAccountsViewModel
import java.time.Duration
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result2.Result

/** The wallet PIN through PasswordViewModel (NewPasswordFragment sets and changes it, RecoveryPasswordFragment unlocks) against the backend, and the auto-lock. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class PinLockTest {

    @Test
    fun setsThePinRefusesAWrongOneUnlocksAndChangesIt() {
        val user = WalletUser()
        val pin = user.viewModel(PasswordViewModel::class.java)

        pin.newPassWord("1234", "1235")
        user.await(pin.passwordStatus).let { assertTrue("$it", it is Result.Failure) }
        pin.newPassWord("1234", "1234")
        user.await(pin.passwordStatus).let { assertTrue("$it", it is Result.Success) }

        pin.verifyPassWord("9999")
        user.await(pin.removePassWordStatus).let { assertTrue("$it", it is Result.Failure) }
        pin.verifyPassWord("1234")
        user.await(pin.removePassWordStatus).let { assertTrue("$it", it is Result.Success) }

        pin.changePassWord("1234", "5678", "5678")
        user.await(pin.passwordStatus).let { assertTrue("$it", it is Result.Success) }
        pin.verifyPassWord("1234")
        user.await(pin.removePassWordStatus).let { assertTrue("$it", it is Result.Failure) }
        pin.verifyPassWord("5678")
        user.await(pin.removePassWordStatus).let { assertTrue("$it", it is Result.Success) }
    }

    @Test
    fun locksTheWalletOnReturnOnceTheAutoLockTimeHasPassedAndTheRightPinOpensIt() {
        // The manifest's androidx-startup entry (ProcessLifecycleOwner), less WorkManager: set up once a JVM, MessengerServicesTest does it.
        val app = RuntimeEnvironment.getApplication()
        val startup = app.packageManager.getProviderInfo(ComponentName(app, InitializationProvider::class.java), PackageManager.GET_META_DATA)
        startup.metaData.remove("androidx.work.WorkManagerInitializer")
        shadowOf(app.packageManager).addOrUpdateProvider(startup)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val user = WalletUser()
        WalletInitProvider.isUserValidated = true
        val fragments = user.activity.supportFragmentManager
        var pinSet = false
        val create = NewPasswordFragment(closeParentFragment = { pinSet = it })
        fragments.beginTransaction().add(android.R.id.content, create).commitNow()
        CreatePasswordBinding.bind(create.requireView()).run {
            passwordField.passwordInput.setText("1234"); confirmField.passwordInput.setText("1234"); header.button.performClick()
        }
        idleUntil { pinSet }
        assertTrue(pinSet)
        user.viewModel(PasswordViewModel::class.java).setAutoLockTime(0)   // one minute, as LockPasswordFragment's picker saves it
        val accounts = user.viewModel(CreditAccountsViewModel::class.java)
        val seen = System.currentTimeMillis() / 1000 - 30
        accounts.saveCurrentTime(seen.toString())   // the wallet was seen 30 s ago
        fragments.beginTransaction().add(android.R.id.content, WalletHomeFragment()).commitNow()
        idleUntil { accounts.currentTime != seen }   // the accounts screen, open, notes the time again
        assertTrue(fragments.fragments.last() is CreditAccountsFragment)

        user.screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // the process goes to the background
        accounts.saveCurrentTime((System.currentTimeMillis() / 1000 - 120).toString())   // last seen two minutes ago
        user.screen.start().resume()
        idleUntil { fragments.fragments.any { it is RecoveryPasswordFragment && it.isResumed } }
        val lock = fragments.fragments.first { it is RecoveryPasswordFragment }
        RecoveryPasswordBinding.bind(lock.requireView()).run { numpad.passwordInput.setText("1234"); actions.confirmButton.performClick() }
        idleUntil { !lock.isAdded }
        assertFalse(lock.isAdded)
    }

    private fun idleUntil(done: () -> Boolean) {
        val until = System.nanoTime() + 15_000_000_000L
        while (!done() && System.nanoTime() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }
}
