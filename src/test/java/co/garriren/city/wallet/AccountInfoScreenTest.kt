package co.garriren.city.wallet

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.factory3.MessageLocalizer
import app.locale.ThemeManager
import co.garriren.city.R
import co.garriren.city.wallet.presentation.ui.accountinfo.view.fragment.FragmentInfoAccount
import creditaccounts.viewmodel.CreditAccountsViewModel
import newaccount.NewAccountBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result2.Result

/**
 * The accounts' screens as the accounts page opens them: the new-account sheet (currencies, accounts/new), then
 * the new account's info screen: rename through its edit sheet (accounts/update), copy its number, show its QR.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class AccountInfoScreenTest {

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(done())
    }

    private fun View.layOut() { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }

    @Test
    fun opensAnAccountInAnotherCurrencyAndRenamesItOnItsInfoScreen() {
        val user = WalletUser()
        val activity = user.activity
        activity.setTheme(R.style.AppTheme)
        ThemeManager.loadAppTheme(activity)
        val accounts = user.viewModel(CreditAccountsViewModel::class.java)
        fun list() = accounts.getUserCreditAccounts().let { (user.await(accounts.getUserCreditAccountsResult()) as Result.Success).data }

        var refreshed = false
        val sheet = NewAccountBottomSheet { refreshed = true }
        sheet.show(activity.supportFragmentManager, "new")
        val rows = { sheet.view?.findViewById<RecyclerView>(R.id.newAccountList)?.also { it.layOut() } }
        idleUntil { (rows()?.childCount ?: 0) > 1 }
        val euro = MessageLocalizer.localizeCurrency("EUR")
        (0 until rows()!!.childCount).map { rows()!!.getChildAt(it) }.first { it.findViewById<TextView>(R.id.currency_title).text == euro }.performClick()
        sheet.requireView().findViewById<EditText>(R.id.edit_text).setText("Travel")
        sheet.requireView().findViewById<View>(R.id.sheetWalletButton).performClick()
        idleUntil { refreshed }
        val second = list().single { it.currency == "EUR" }
        assertEquals("Travel", second.title)

        val saved = mutableListOf<String?>()
        val info = FragmentInfoAccount(second, {}, { saved += it.title })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, info).commitNow()
        info.requireView().findViewById<View>(R.id.viewIdLowerZ0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val edit = info.childFragmentManager.fragments.single() as DialogFragment
        edit.requireView().findViewById<EditText>(R.id.edit_text).setText("Holidays")
        edit.requireView().findViewById<View>(R.id.sheetWalletButton).performClick()
        idleUntil { saved.isNotEmpty() }
        assertEquals(listOf("Holidays"), saved)
        assertEquals("Holidays", list().single { it.currency == "EUR" }.title)

        info.requireView().findViewById<View>(R.id.viewIdLowerW0).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(second.accountNumber, clipboard.primaryClip!!.getItemAt(0).text)

        info.requireView().findViewById<View>(R.id.viewIdG0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val qr = info.childFragmentManager.fragments.last() as DialogFragment
        assertNotNull((qr.requireView().findViewById<ImageView>(R.id.qrImage).drawable as BitmapDrawable).bitmap)
    }
}
