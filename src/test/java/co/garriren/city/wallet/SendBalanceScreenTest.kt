package co.garriren.city.wallet

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.locale.ThemeManager
import binding.SendBalanceMainBinding
import co.garriren.city.R
import co.garriren.city.wallet.presentation.model.CreditAccountView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wallet.listener.CreditAccountEditListener

/** The send screen's own form (FragmentSendBalanceMainLayout): more than the balance is refused, up to the balance goes on. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class SendBalanceScreenTest {

    @Test
    fun sendingMoreThanTheBalanceIsRefusedOnTheSendScreen() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        activity.setTheme(R.style.AppTheme)
        ThemeManager.loadAppTheme(activity)
        val binding = SendBalanceMainBinding.inflate(activity.layoutInflater, null, false)
        activity.setContentView(binding.root)
        val submitted = mutableListOf<String>()
        binding.root.listener = object : CreditAccountEditListener {
            override fun onRetry() {}
            override fun onCancel() {}
            override fun onCreditAccountSaved(accountData: CreditAccountView, accountNumber: String, ibanNumber: String) {}
            override fun onCreditAccountUpdated(accountView: CreditAccountView, accountNumber: String, ibanNumber: String) {
                submitted += "${accountView.accountNumber}: $accountNumber -> $ibanNumber"
            }
        }
        val origin = CreditAccountView("1000200030004000").apply { amount = "45.00"; currency = "USD"; title = "Main" }
        binding.root.bindCreditAccount(origin, "account_number")
        binding.includeEntryBoxWallet.root.setText("2000300040005000")

        for (amount in listOf("46", "45")) {
            binding.numpad.root.setText(amount)
            binding.actions.root.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("1000200030004000: 45 -> 2000300040005000"), submitted)
    }
}
