package co.garriren.city.wallet

import app.di5.PasswordViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result2.Result

/** The wallet PIN through PasswordViewModel (NewPasswordFragment sets and changes it, RecoveryPasswordFragment unlocks) against the backend (the auto-lock from the start: start.WalletFromStartTest). */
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
}
