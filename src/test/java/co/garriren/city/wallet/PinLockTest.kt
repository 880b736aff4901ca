package co.garriren.city.wallet

import android.os.Looper
import app.di5.PasswordViewModel
import app.ui.bottomsheet.AutoLockBottomSheet
import app.ui.bottomsheet.FingerprintBottomSheet
import app.ui.bottomsheet.OtpBottomSheet
import co.garriren.city.R
import model.ItemSelection
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result2.Result

/** The wallet PIN through PasswordViewModel (NewPasswordFragment sets and changes it, RecoveryPasswordFragment unlocks) against the backend (the auto-lock from the start: start.WalletFromStartTest); the auto-lock, fingerprint and reset-code sheets when the screen turns. */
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

    /** The screen turns while LockPasswordFragment's auto-lock times are shown: without its caller's times, the sheet closes. */
    @Test
    fun theAutoLockTimesShownWhenTheScreenTurnsClose() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        AutoLockBottomSheet(ItemSelection(listOf("1 min", "5 min"), 0)) {}.show(user.activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.activity.supportFragmentManager.fragments.any { it is AutoLockBottomSheet })

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is AutoLockBottomSheet })
    }

    /** The screen turns while RecoveryPasswordFragment's fingerprint sheet is shown: without its caller, the sheet closes. */
    @Test
    fun theFingerprintSheetShownWhenTheScreenTurnsCloses() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        FingerprintBottomSheet {}.show(user.activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.activity.supportFragmentManager.fragments.any { it is FingerprintBottomSheet })

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is FingerprintBottomSheet })
    }

    /** The screen turns while RecoveryPasswordFragment's reset-code sheet is shown: without its caller, the sheet closes, leaving the PIN screen under it. */
    @Test
    fun theResetCodeSheetShownWhenTheScreenTurnsCloses() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        OtpBottomSheet {}.show(user.activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.activity.supportFragmentManager.fragments.any { it is OtpBottomSheet })

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is OtpBottomSheet })
    }
}
