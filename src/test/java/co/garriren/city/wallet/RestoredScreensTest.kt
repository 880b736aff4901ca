/*
 * Checks wallet screens and dialogs across an activity recreation. Each test adds one fragment or
 * dialog to the WalletUser activity, recreates through user.screen, drains the main looper and
 * expects no fragment of that class in the new activity's manager. Screens that need a current
 * account first load the user's accounts and save the first one with saveCurrentCreditAccount. The
 * last test binds one ContactsAdapter holder first to a contact with an avatar and then to one
 * without, and expects the reused icon to end up empty.
 */
package co.garriren.city.wallet

import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.iban.ui.IbanListDialog
import app.inject.transaction.TransactionResultDialog
import app.sendbalance.contacts.ContactsAdapter
import binding.ContactsItemViewBinding
import callbacks2.FilterListener
import co.garriren.city.R
import co.garriren.city.wallet.presentation.model.ContactView
import co.garriren.city.wallet.presentation.model.FilterView
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.city.wallet.presentation.ui.accountinfo.view.fragment.FragmentInfoAccount
import co.garriren.city.wallet.presentation.ui.cash.view.fragment.CashFragment
import co.garriren.city.wallet.presentation.ui.createcharge.view.fragment.CreateChargeFragment
import co.garriren.city.wallet.presentation.ui.increasebalance.view.fragment.FragmentIncreaseBalance
import co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentContacts
import co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentSendBalance
import co.garriren.city.wallet.presentation.ui.transaction.view.fragment.FragmentTransactionMainFilter
import creditaccounts.viewmodel.CreditAccountsViewModel
import newaccount.NewAccountBottomSheet
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result2.Result

/**
 * The screen turns (the activity recreated) while a wallet screen is shown: the framework builds it again, and it closes itself.
 * Also the contacts' rows as the list recycles them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class RestoredScreensTest {

    @Test
    fun theChargeScreenShownWhenTheScreenTurnsClosesItself() {
        val user = WalletUser()
        // The theme goes on the activity before anything inflates.
        user.activity.setTheme(R.style.AppTheme)
        val accounts = user.viewModel(CreditAccountsViewModel::class.java)
        accounts.getUserCreditAccounts()
        accounts.saveCurrentCreditAccount((user.await(accounts.getUserCreditAccountsResult()) as Result.Success).data.first())   // as the accounts screen keeps it
        // commitNow attaches the fragment at once, so it is already in the manager when the
        // activity is recreated.
        user.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CreateChargeFragment {}).commitNow()

        // recreate replaces the activity, so the check after it reads user.screen.get() and not
        // the old user.activity.
        user.screen.recreate()
        // Draining runs the restore and any close the restored fragment posts before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is CreateChargeFragment })
    }

    @Test
    fun theTransactionResultShownWhenTheScreenTurnsClosesItself() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        // An empty TransactionView is enough, since only the restore path is exercised.
        TransactionResultDialog(TransactionView()) {}.show(user.activity.supportFragmentManager, null)
        // show only posts its transaction, so the looper is drained to make the dialog present
        // before the recreation.
        shadowOf(Looper.getMainLooper()).idle()

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is TransactionResultDialog })
    }

    @Test
    fun theAccountInfoShownWhenTheScreenTurnsClosesItself() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        val accounts = user.viewModel(CreditAccountsViewModel::class.java)
        accounts.getUserCreditAccounts()
        // The account reaches the fragment only through its constructor, which the framework does
        // not call with arguments when it restores fragments.
        val account = (user.await(accounts.getUserCreditAccountsResult()) as Result.Success).data.first()
        user.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentInfoAccount(account, {}, {})).commitNow()

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is FragmentInfoAccount })
    }

    @Test
    fun theCashScreenShownWhenTheScreenTurnsClosesItself() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        val accounts = user.viewModel(CreditAccountsViewModel::class.java)
        accounts.getUserCreditAccounts()
        accounts.saveCurrentCreditAccount((user.await(accounts.getUserCreditAccountsResult()) as Result.Success).data.first())   // as the accounts screen keeps it
        // The empty callback is never expected to run; only the restore is checked.
        user.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CashFragment {}).commitNow()

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is CashFragment })
    }

    @Test
    fun theIncreaseBalanceScreenShownWhenTheScreenTurnsClosesItself() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        val accounts = user.viewModel(CreditAccountsViewModel::class.java)
        accounts.getUserCreditAccounts()
        accounts.saveCurrentCreditAccount((user.await(accounts.getUserCreditAccountsResult()) as Result.Success).data.first())   // as the accounts screen keeps it
        // Added only after the current account is saved, like the other account-bound screens.
        user.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentIncreaseBalance {}).commitNow()

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is FragmentIncreaseBalance })
    }

    @Test
    fun theContactsShownWhenTheScreenTurnsCloseThemselves() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        // The contacts permission is granted before the fragment is added, so a permission check
        // in it passes.
        shadowOf(user.activity.application).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        user.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentContacts { _, _ -> }).commitNow()
        // Draining lets the screen's initial work start before it turns.
        shadowOf(Looper.getMainLooper()).idle()

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is FragmentContacts })
    }

    @Test
    fun theNewAccountSheetShownWhenTheScreenTurnsClosesItself() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        // show is asynchronous, so the looper is drained before the recreation.
        NewAccountBottomSheet {}.show(user.activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is NewAccountBottomSheet })
    }

    @Test
    fun theSendScreenShownWhenTheScreenTurnsClosesItself() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        val accounts = user.viewModel(CreditAccountsViewModel::class.java)
        accounts.getUserCreditAccounts()
        accounts.saveCurrentCreditAccount((user.await(accounts.getUserCreditAccountsResult()) as Result.Success).data.first())   // as the accounts screen keeps it
        // Built with null and an empty callback; only the restore path matters here.
        user.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentSendBalance(null) { _, _ -> }).commitNow()

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is FragmentSendBalance })
    }

    @Test
    fun theHistoryFilterScreenShownWhenTheScreenTurnsClosesItself() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        // Two filters with three choices each, passed as both list arguments of the filter screen.
        val filters = listOf(FilterView("direction", listOf("All", "In", "Out")), FilterView("type", listOf("All", "Transfer", "Gift")))
        // Neither callback is expected to fire.
        val listener = object : FilterListener {
            override fun onFiltersChanged(filters: List<FilterView>) {}
            override fun onDismiss() {}
        }
        user.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentTransactionMainFilter(filters, filters, listener)).commitNow()

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is FragmentTransactionMainFilter })
    }

    /** The cash screen's IBAN list, turned while it loads. */
    @Test
    fun theIbanListShownWhenTheScreenTurnsClosesItself() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        // showNow, unlike show, adds the dialog synchronously, so no looper drain is needed before
        // the recreation.
        IbanListDialog(user.activity.findViewById(android.R.id.content)) {}.showNow(user.activity.supportFragmentManager, null)

        user.screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(user.screen.get().supportFragmentManager.fragments.none { it is IbanListDialog })
    }

    /** The list recycles the row of a contact with a photo for one without: the row shows no photo, as a new row does. */
    @Test
    fun aRecycledContactRowShowsNoPhotoForAContactWithout() {
        val user = WalletUser()
        user.activity.setTheme(R.style.AppTheme)
        // Ann has an avatar path and Bob has none; the adapter is given the backend's url, which
        // the avatar path is read against.
        val contacts = listOf(ContactView(avatar = "file/authenticated/ann.png", name = "Ann", phone = "+15550001"), ContactView(name = "Bob", phone = "+15550002"))
        val adapter = ContactsAdapter(null, contacts, user.backend.url(), false, true, { _, _ -> }, {})
        // One holder is created for row 0's view type and reused for both binds, as a recycling
        // list would reuse it.
        val row = adapter.onCreateViewHolder(RecyclerView(user.activity).apply { layoutManager = LinearLayoutManager(user.activity) }, adapter.getItemViewType(0))
        val icon = ContactsItemViewBinding.bind(row.itemView).icon
        // Bound to Ann, the icon must hold a drawable.
        adapter.onBindViewHolder(row, 0)
        assertNotNull(icon.drawable)

        adapter.onBindViewHolder(row, 1)
        // The sleep and drain let any image load still running for Ann finish, so a photo landing
        // late on Bob's row would be caught.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(icon.drawable)
    }
}
