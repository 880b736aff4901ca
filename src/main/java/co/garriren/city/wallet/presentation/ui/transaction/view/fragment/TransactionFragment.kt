/*
 * Shows the wallet's credit-account transactions and lets the user page through them, switch
 * between the first filter's items as tabs, and refine them in a filter dialog. When the view is
 * created, the fragment injects its factory, gets a TransactionViewModel, attaches observers to
 * its filter and transaction results, reads the credit account and requests that account's
 * filters. A filter result narrows the first filter to the item that matches the selection and
 * selects the matching tab. Transaction results are shown only when they belong to the current
 * account. The view model holds the filter lists that the tab actions, the dialog and the index
 * lookup all read and rewrite.
 */
package co.garriren.city.wallet.presentation.ui.transaction.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.factory3.MessageLocalizer
import app.factory3.Toggle
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.device.ErrorReporter
import app.inject.transaction.TransactionProgressDialog
import app.resources.ids.WalletLayoutIds
import app.ui.interpolators.TopSnackBars
import dagger.Lazy
import app.wallet.transaction.TransactionViewModel
import callbacks2.FilterListener
import callbacks2.TransactionActionListener
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.city.wallet.presentation.model.FilterView
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyTransaction
import co.garriren.city.wallet.presentation.ui.transaction.view.layout.TransactionsView
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

/**
 * billId, when given, names a bill whose progress dialog opens after the first matching
 * transaction result arrives. It is then set to null, so the dialog opens only once.
 */
class TransactionFragment(private var billId: String? = null) : BaseFragment() {

    /**
     * Resolved only in onViewCreated, after injection has filled it. Reading it earlier throws,
     * because the lateinit is still unset.
     */
    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>

    private lateinit var transactionViewModel: TransactionViewModel

    private lateinit var transactionsView: TransactionsView
    /**
     * Read once in initAccount and used as the target of every load, whereas getCurrentAccount
     * asks the view model again on each call.
     */
    private var creditAccount: CreditAccountView? = null
    /**
     * Assigned each time showFilter builds the dialog. The dialog's listener closes whichever
     * instance is stored here.
     */
    private lateinit var fragmentTransactionMainFilter: FragmentTransactionMainFilter

    /**
     * True only when both account numbers are non-null and equal. getCurrentAccount runs up to
     * three times here, and each run asks the view model to load the account.
     */
    private fun isSameAccount(account: CreditAccountView?): Boolean {
        return account?.accountNumber != null &&
                getCurrentAccount() != null &&
                getCurrentAccount()!!.accountNumber != null &&
                account?.accountNumber == getCurrentAccount()!!.accountNumber
    }

    /**
     * Requests up to size rows starting at offset from. The !! throws if the account or its number
     * is null. Passing spinner as false skips the loading indicator, which quiet refreshes and
     * early paging use.
     */
    private fun loadTransactions (account: CreditAccountView?,from : Int,size: Int, spinner: Boolean = true) {
        if(spinner) transactionsView.setLoading(true)
        val reqBodyTransaction = ReqBodyTransaction(
            accountNumber = account?.accountNumber!!,
            from = from,
            count = size
        )
        // Both the typed body and the built request go to the view model. The transactions
        // observer later reads accountNumber and from back from its operation as a
        // ReqBodyTransaction.
        val requestBody = transactionViewModel.buildRequestBody(reqBodyTransaction)
        transactionViewModel.loadAccountTransactions(reqBodyTransaction, requestBody)
    }

    private fun observeFilters() {
        // Callbacks are passed to handleResult by position. The first one disables the filter, and
        // each later one re-enables it.
        observeLiveData(transactionViewModel.filterResults) { result->
            result?.handleResult(
                {
                    transactionsView.setFilterEnabled(false)
                },
                { _, _ ->
                    transactionsView.setFilterEnabled(true)
                    // On success the first filter is narrowed to the item that matches the current
                    // selection, and the same index is shown as the selected tab.
                    val filter = getSelectedFilterIndex()
                    updateFilterSelection(filter)
                    transactionsView.selectTab(filter)
                    // The success, error and last callbacks all post a Toggle on the default
                    // EventBus.
                    EventBus.getDefault().post(Toggle())
                },
                { code, message ->
                    EventBus.getDefault().post(Toggle())
                    transactionsView.setLoading(false)
                    transactionsView.setFilterEnabled(true)
                    // A non-empty code is turned into text by MessageLocalizer; otherwise the
                    // message passed in is shown as it is, in an indefinite snackbar.
                    if(code != "") {
                        TopSnackBars
                            .show(requireActivity(), Snackbar.LENGTH_INDEFINITE, MessageLocalizer.findMessageByCode2(code))
                            .show();
                    } else {
                        TopSnackBars
                            .show(requireActivity(), Snackbar.LENGTH_INDEFINITE, message)
                            .show();
                    }
                },
                {
                    EventBus.getDefault().post(Toggle())
                    transactionsView.setLoading(false)
                    transactionsView.setFilterEnabled(true)
                }
            )
        }
    }

    private fun observeTransactions() {
        observeLiveData(transactionViewModel.accountTransactions) { result->
            result?.handleResult(
                {},
                { data, operation->
                    transactionsView.setLoading(false)
                    // The cast throws if the operation is not a ReqBodyTransaction.
                    val reqBody = operation as ReqBodyTransaction

                    val account = CreditAccountView(reqBody.accountNumber,transactionViewModel)
                    // Results whose account number differs from the current account's are dropped,
                    // so they never reach this list.
                    if(isSameAccount(account)) {
                        // Offset 0 marks a first page, so earlier rows are cleared first. Later
                        // offsets such as 15 or 30 are passed to setTransactions without clearing.
                        if (reqBody.from == 0) transactionsView.clearTransactions()
                        showTransactions(data.toList())

                        // Open the bill given at creation once, after its account's transactions arrived
                        if (billId != null) {
                            val t = TransactionView().apply {
                                this.billId = this@TransactionFragment.billId
                            }
                            billId = null
                            showBillProgress(t)
                        }
                    }
                },
                { code, message->
                    transactionsView.setLoading(false)
                    if(code != "") {
                        TopSnackBars
                            .show(requireActivity(), Snackbar.LENGTH_INDEFINITE, MessageLocalizer.findMessageByCode2(code))
                            .show()
                    } else {
                        TopSnackBars
                            .show(requireActivity(), Snackbar.LENGTH_INDEFINITE, message)
                            .show()
                    }
                },
                {
                    transactionsView.setLoading(false)
                }
            )
        }
    }

    // Position (0..2) in the selected filter's items of the first filter's first item, 0 if none matches
    fun getSelectedFilterIndex(): Int {
        val i = 0;
        transactionViewModel.filters?.let { f->
           if(f[0].items?.get(i) != transactionViewModel.selectedFilters?.get(0)?.items?.get(i)){
               if(f[0].items?.get(i) == transactionViewModel.selectedFilters?.get(0)?.items?.get(i+1)){
                   return 1
               } else if (f[0].items?.get(i) == transactionViewModel.selectedFilters?.get(0)?.items?.get(i+2)){
                   return 2;
               }
           }
        }

        return i
    }

    private fun refreshTransactions() {
        try {
            // A non-empty filter list reloads the first 15 rows without the spinner. An empty list
            // requests the filters instead, and any exception here, such as from a null list, is
            // caught and does the same.
            if(transactionViewModel.filters!!.size>0){
                loadTransactions(creditAccount, from = 0, size = 15, spinner = false)
            } else {
                transactionViewModel.loadTransactionFilters(creditAccount?.accountNumber!!)
            }

        } catch (ex: Exception){
            transactionViewModel.loadTransactionFilters(creditAccount?.accountNumber!!)
        }
    }
    fun updateFilterSelection(index: Int){
        try {
            val filterView = transactionViewModel.filters?.get(0)

            // The first filter is narrowed to the one item at index. Filters after position 0 keep
            // their selection. Any failure, such as a
            // null filter or an index out of range, leaves the selection unchanged.
            val firstFilter = FilterView(
                    key = filterView?.key,
                    items = listOf(filterView?.items?.get(index)!!),
                    isSelected = filterView?.isSelected!!
                )
            // Example: first filter items [A,B,C] with index 1 give a FilterView holding only [B],
            // followed by the selected filters from position 1 on. A null selectedFilters leaves
            // only the narrowed filter.
            val listOfFilters = arrayListOf<FilterView>(firstFilter)
            transactionViewModel.selectedFilters?.forEachIndexed { i, f->
                if(i>0){
                    listOfFilters.add(f)
                }
            }
            transactionViewModel.selectedFilters = listOfFilters
        } catch (ex:Exception){
        }
    }

    private fun initListener() {
        // Three actions narrow the first filter to item 0, 1 or 2 before reloading from offset 0,
        // so each tab starts a fresh first page.
        transactionsView.setListener(
            object : TransactionActionListener {
                override fun onRefresh() {
                    // Navigates back instead of reloading; onShare is the action that reloads.
                    requireActivity().onBackPressed()
                }

                override fun onShare() {
                    refreshTransactions()
                }

                override fun onCopy() {
                    updateFilterSelection(0)
                    loadTransactions(creditAccount, from = 0, size = 15)
                }

                override fun onItemMoved(from: Int) {
                    // Pages hold 15 rows, and the spinner shows only for offsets above 15: from 15
                    // loads quietly, while from 30 shows it.
                    loadTransactions(creditAccount, from = from, size = 15, spinner = from > 15)
                }

                override fun onExpand() {
                    updateFilterSelection(1)
                    loadTransactions(creditAccount, from = 0, size=15)
                }

                override fun onCollapse() {
                    showFilter()
                }

                override fun onTransactionAction(t: TransactionView) {
                    showBillProgress(t!!)
                }

                override fun onClose() {
                    updateFilterSelection(2)
                    loadTransactions(creditAccount, from = 0, size=15)
                }
            }
        )

        transactionsView.setRefreshing(true)
    }

    /**
     * Asks the view model to load the account on every call and returns whatever its creditAccount
     * holds afterwards, which may be null.
     */
    private fun getCurrentAccount(): CreditAccountView?  {
        transactionViewModel.loadCreditAccount()
        return transactionViewModel.creditAccount
    }

    private fun showFilter() {
        val filterSelected = transactionViewModel.selectedFilters
        val filters = transactionViewModel.filters
        val filterListener = object : FilterListener {
            override fun onFiltersChanged(listFilter: List<FilterView>) {
                // The new selection is filters[0] unchanged, followed by every filter the dialog
                // returns. The badge counts those with itemSelected above 0; for example, three
                // returned filters with two chosen give four entries and a badge of 2.
                val selectedFilters = arrayListOf<FilterView>()
                var counter = 0
                try {
                    transactionViewModel.filters!!
                        .apply {
                            selectedFilters.add(this[0])
                            listFilter.forEach {
                                selectedFilters.add(it)
                                if(it.itemSelected > 0)
                                    counter++
                            }
                        }.also {
                            transactionViewModel.selectedFilters = selectedFilters
                        }

                } catch (ex:java.lang.Exception){

                }
                // If filters was null, the selection stays as it was and the badge is set to 0.
                transactionsView.setBadgeCount(counter)
                // With filters[0] itself now first in the selection, its first item matches, so
                // the index is normally 0 and the first tab is narrowed and selected.
                val filterIndex = getSelectedFilterIndex()
                updateFilterSelection(filterIndex)
                fragmentTransactionMainFilter.close(true)
                transactionsView.selectTab(filterIndex)
            }

            override fun onDismiss() {
                fragmentTransactionMainFilter.close(true)
            }
        }

        fragmentTransactionMainFilter = FragmentTransactionMainFilter(
            filters,
            filterSelected,
            filterListener
        )
        // A failure to show the dialog goes to ErrorReporter instead of being thrown.
        try {
            showDialogFragment(
                fragmentTransactionMainFilter
            )
        } catch (ex: java.lang.Exception){
            ErrorReporter.reportException(ex)
        }

    }

    /**
     * Opens the progress dialog only when the transaction, the current account, its number and the
     * bill id are all present. A null anywhere skips it silently.
     */
    private fun showBillProgress(t: TransactionView?) {
        t?.let { transactionView->
            getCurrentAccount()?.let { account->
                account.accountNumber?.let { accountNumber->
                    transactionView.billId?.let { billId->
                        TransactionProgressDialog(billId,accountNumber).
                            show(
                                childFragmentManager,
                                "Progress Dialog"
                            )
                    }
                }
            }
        }
    }

    private fun showTransactions(transactions: List<TransactionView>) {
        transactionsView.setTransactions(transactions.toMutableList())
    }

    //region lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout root must be a TransactionsView; otherwise the cast throws.
        transactionsView = inflater.inflate(WalletLayoutIds.fragmentTransactions, container, false) as TransactionsView

        return transactionsView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //inject dependencies
        WalletInitProvider.getAppComponent().injectTransaction(this)

        // Injection must run before factory.get(). The observers are attached before initAccount
        // issues the first filter request.
        transactionViewModel = ViewModelProvider(this, factory.get()).get(TransactionViewModel::class.java)

        observeTransactions()
        observeFilters()

        initAccount()
    }

    private fun initAccount() {
        // The account is read right after loadCreditAccount. The !! below throws if the account or
        // its number is null, and that ends setup before any filter request is made.
        transactionViewModel.loadCreditAccount()
        creditAccount = transactionViewModel.creditAccount

        initListener()
        transactionViewModel.loadTransactionFilters(creditAccount?.accountNumber!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    //endregion

    companion object
}
