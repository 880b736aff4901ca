/*
 * Opens the info screen for a wallet user's first account and checks its two actions. The account
 * comes from CreditAccountsViewModel through list(), which starts a load and awaits its result
 * LiveData. The fragment is added with commitNow, so its view exists before the clicks. One click
 * must copy the account number to the clipboard, and the other must open a child dialog whose QR
 * image holds a bitmap.
 */
package co.garriren.city.wallet

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.locale.ThemeManager
import co.garriren.city.R
import co.garriren.city.wallet.presentation.ui.accountinfo.view.fragment.FragmentInfoAccount
import creditaccounts.viewmodel.CreditAccountsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result2.Result

/**
 * An account's info screen as the accounts page opens it: copy its number, show its QR (the new-account sheet and
 * the rename through its edit sheet, from the start: start.WalletFromStartTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class AccountInfoScreenTest {

    @Test
    fun copiesTheAccountNumberAndShowsItsQrOnItsInfoScreen() {
        val user = WalletUser()
        val activity = user.activity
        // The theme is set and loaded before the fragment is added, so its inflation sees it.
        activity.setTheme(R.style.AppTheme)
        ThemeManager.loadAppTheme(activity)
        val accounts = user.viewModel(CreditAccountsViewModel::class.java)
        // The cast to Result.Success makes a failed load end the test with a ClassCastException.
        fun list() = accounts.getUserCreditAccounts().let { (user.await(accounts.getUserCreditAccountsResult()) as Result.Success).data }

        val account = list().first()
        // Both callbacks are empty; only the fragment's own views are exercised.
        val info = FragmentInfoAccount(account, {}, {})
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, info).commitNow()

        // viewIdLowerW0 is the copy action: afterwards the clipboard's first item must equal the
        // account number.
        info.requireView().findViewById<View>(R.id.viewIdLowerW0).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(account.accountNumber, clipboard.primaryClip!!.getItemAt(0).text)

        info.requireView().findViewById<View>(R.id.viewIdG0).performClick()
        // Draining the looper lets the dialog's show transaction run before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The last child fragment is taken as the QR dialog, so it must be the newest one the
        // click added.
        val qr = info.childFragmentManager.fragments.last() as DialogFragment
        assertNotNull((qr.requireView().findViewById<ImageView>(R.id.qrImage).drawable as BitmapDrawable).bitmap)
    }
}
