package co.garriren.city.wallet

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManager
import app.di5.PasswordViewModel
import backend.Backend
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.NewPasswordFragment
import co.garriren.core.KakManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result2.Result

/** The wallet PIN through the wallet's own graph (WalletInitProvider's component, PasswordViewModel) against the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class PinLockTest {

    private fun <T> await(data: LiveData<Result<T>>): Result<T>? {
        val until = System.currentTimeMillis() + 10_000
        while ((data.value == null || data.value === Result.Loading) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        return data.value
    }

    @Test
    fun setsThePinRefusesAWrongOneUnlocksAndChangesIt() {
        val backend = Backend.start()
        System.setProperty("garriren.server", backend.url())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KakManager.initialize(activity.application, FragmentActivity::class.java, "", null)
        val token = "pin-" + System.nanoTime()
        backend.sessions[token] = "user-$token"
        AccountManager.getInstance().saveActiveAccount("user-$token", "")
        AccountManager.getInstance().updateCredentials("AUTH_HEADER", "{\"token\":\"$token\",\"identificationCode\":\"1\"}")
        WalletInitProvider.extraUrl = backend.url().removePrefix("http://").trimEnd('/')
        Robolectric.setupContentProvider(WalletInitProvider::class.java)

        // The PIN screens' view model (NewPasswordFragment sets and changes the PIN, RecoveryPasswordFragment unlocks), injected as they get it.
        val screen = NewPasswordFragment(closeParentFragment = {})
        WalletInitProvider.getAppComponent().injectNewPassword(screen)
        val pin = ViewModelProvider(activity, screen.factory.get()).get(PasswordViewModel::class.java)

        pin.newPassWord("1234", "1235")
        await(pin.passwordStatus).let { assertTrue("$it", it is Result.Failure) }
        pin.newPassWord("1234", "1234")
        await(pin.passwordStatus).let { assertTrue("$it", it is Result.Success) }

        pin.verifyPassWord("9999")
        await(pin.removePassWordStatus).let { assertTrue("$it", it is Result.Failure) }
        pin.verifyPassWord("1234")
        await(pin.removePassWordStatus).let { assertTrue("$it", it is Result.Success) }

        pin.changePassWord("1234", "5678", "5678")
        await(pin.passwordStatus).let { assertTrue("$it", it is Result.Success) }
        pin.verifyPassWord("1234")
        await(pin.removePassWordStatus).let { assertTrue("$it", it is Result.Failure) }
        pin.verifyPassWord("5678")
        await(pin.removePassWordStatus).let { assertTrue("$it", it is Result.Success) }
    }
}
