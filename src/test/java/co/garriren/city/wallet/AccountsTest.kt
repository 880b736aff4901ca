/*
 * Drives the wallet account view models the way their sheets do, for the signed-in user that
 * WalletUser provides. Each call starts work, and its result LiveData is then read through
 * user.await, so each call must be paired with its own read in that order. The first test starts
 * from a single USD account, adds an EUR account titled Travel, renames it and reads the list
 * again. The second test finds the single account again by its number.
 */
package co.garriren.city.wallet

import app.wallet.accountinfo.ReceiveBalanceViewModel
import creditaccounts.viewmodel.CreditAccountsViewModel
import newaccount.viewmodel.NewAccountViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result2.Result

/** The accounts screen's list, the new-account sheet (currencies, accounts/new) and the edit-title sheet, through their view models. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class AccountsTest {

    @Test
    fun opensASecondAccountInAnotherCurrencyAndRenamesIt() {
        val user = WalletUser()
        val accounts = user.viewModel(CreditAccountsViewModel::class.java)
        // Each call starts a new load and awaits it, so list() shows what the other view models
        // changed.
        fun list() = accounts.getUserCreditAccounts().let { (user.await(accounts.getUserCreditAccountsResult()) as Result.Success).data }
        // A fresh user starts with exactly one account, in USD.
        assertEquals(listOf("USD"), list().map { it.currency })

        val sheet = user.viewModel(NewAccountViewModel::class.java)
        // The currency request's body is an empty JSON object.
        sheet.getCurrencies("{}".toRequestBody("application/json".toMediaTypeOrNull()))
        assertTrue((user.await(sheet.currenciesStateLiveData) as Result.Success).data!!.any { it.iso == "EUR" })
        sheet.addCreditAccount("Travel", "EUR")
        // The result goes into the message, so a Failure shows what it carried.
        user.await(sheet.creditAccountStateLiveData).let { assertTrue("$it", it is Result.Success) }
        val second = list().single { it.currency == "EUR" }
        assertEquals("Travel", second.title)

        val edit = user.viewModel(ReceiveBalanceViewModel::class.java)
        // The title is changed on the listed object itself, and that same object is passed to
        // editAccount.
        second.title = "Holidays"
        edit.editAccount(second)
        user.await(edit.getCreditAccount2()).let { assertTrue("$it", it is Result.Success) }
        // The first account keeps the title USD, and the renamed one follows it.
        assertEquals(listOf("USD", "Holidays"), list().map { it.title })
    }

    /** The accounts screen looks up the stored account by its number: the account comes back to it. */
    @Test
    fun looksUpAnAccountByItsNumber() {
        val user = WalletUser()
        val accounts = user.viewModel(CreditAccountsViewModel::class.java)
        accounts.getUserCreditAccounts()
        // single() also checks that a fresh user has exactly one account.
        val number = (user.await(accounts.getUserCreditAccountsResult()) as Result.Success).data.single().accountNumber
        accounts.getAccountByNumber(number)
        assertEquals(number, (user.await(accounts.getAccountByNumberResult()) as Result.Success).data.accountNumber)
    }
}
